/*
 * Singleton that routes each incoming command frame to the handler registered for its first byte,
 * read as unsigned, and logs the frame in hex before handing it over.
 */
package app.ble.cmd.dispatch;

import app.ble.log.SparkLog;
import app.codec.hex.HexUtil;

import java.util.HashMap;
import java.util.Map;

public class CmdDispatcher {

    public static CmdDispatcher instance;
    public Map<Integer, CmdHandler> handlers = new HashMap<Integer, CmdHandler>();
    public CmdDispatcher(){
        init();
    }

    static {
        instance = new CmdDispatcher();
    }

    public static CmdDispatcher getInstance(){
        return instance;
    }

    public final void init(){

    }

    public void register(Integer i, CmdHandler handler){
        handlers.put(i, handler);
    }

    public  boolean dispatch(byte[] data){
        // Masking gives 0..255, so 0xFF maps to 255, not -1; an empty array throws here.
        int k = data[0] & 0xFF;
        CmdHandler cmdHandler =  handlers.get(k);
        SparkLog.info("收到命令:%s,是否可以处理:%s",
                HexUtil.encodeHexString(data), cmdHandler != null);
        if (cmdHandler == null){
            return false;
        }
        return cmdHandler.handle(data);
    }
}
