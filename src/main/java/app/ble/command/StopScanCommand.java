/*
 * A parameterless stop-scan request, created like the other commands through newBuilder().build();
 * each build() returns a new instance.
 */
package app.ble.command;

public class StopScanCommand {
    public static StopScanBuilder newBuilder(){
        return new StopScanBuilder();
    }

    public static class StopScanBuilder{

        public StopScanCommand build() {
            return new StopScanCommand();
        }

        @Override
        public String toString() {
            return "Ble.StopScan.StopScanBuilder()";
        }


    }
}
