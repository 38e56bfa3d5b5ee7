/*
 * Reads one server reply on the TcpClient's receiver thread: a 16-byte head giving an error number
 * and a body length, then the body in chunks, which is logged as UTF-8. The client is disconnected
 * afterwards whether or not reading succeeds, so each connection carries one reply.
 */
package app.evderia;

import android.util.Log;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.cmcm.Header;

public class ReceiveTask implements Runnable {

    public final TcpClient client;

    public ReceiveTask(TcpClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.isConnected()) {
            try {
                byte[] result = new byte[16];
                CLog.d("-LogSocket---tag-", "receive:headresult" + System.currentTimeMillis());
                if (TcpClient.getInputStream(client) != null) {
                    TcpClient.getInputStream(client).read(result);
                }
                CLog.d("-LogSocket---tag-", "receive:continue" + System.currentTimeMillis());

                byte[] error_id = new byte[]{result[1], result[2], 0x00, 0x00};
                int error_n = Header.byte2Int(error_id);//错误号
                CLog.d("-LogSocket---tag-", "error no:" + error_n);

                byte[] resultlen = new byte[]{result[3], result[4], result[5], result[6]};

                int resultlength = Header.byte2Int(resultlen);// 数据总长度
                CLog.d("-LogSocket---tag-", "resultlength:" + resultlength);

                byte[] result_data = new byte[resultlength];
                int every_read_size = 0;
                int read_size = 0;// 已经读取的长度
                // Loops until the declared length has been read or read returns -1; each pass
                // reads at most 1024 bytes and appends them at read_size.
                while (read_size < resultlength && every_read_size >= 0) {

                    byte[] data_buffer = new byte[1024];
                    every_read_size = TcpClient.getInputStream(client).read(data_buffer);
                    // 流已结束
                    if (every_read_size < 0) {
                        break;
                    }

                    System.arraycopy(data_buffer, 0, result_data, read_size, every_read_size);
                    read_size += every_read_size;
                }
                Log.d("-LogSocket---tag-", "logresult:" + new String(result_data, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnect also shuts down the client's executor, which is the pool running this
                // task; startReceiver creates a new one on the next connect.
                try {
                    client.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
