package sn.manager;

/**
 * Filled by PhoneInfoReader. simCarrier and subscriberId may each hold several comma-separated
 * values, one per active SIM, in the same order.
 */
public class CellularInfo {
    public String simCarrier;//sim卡运营商
    public String simCarrier2;
    public String defaultIccid; //默认sim卡iccid
    public String subscriberId; //sim卡id
    /**
     * Set only by ServiceStateListener, so it stays false until the service state has been
     * reported.
     */
    public boolean isRemoting;//是否在漫游
    public String getSimCarrier() {
        return simCarrier;
    }

    public String getSimCarrier2() {
        return simCarrier2;
    }

    public String getDefaultIccid() {
        return defaultIccid;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public boolean isRemoting() {
        return isRemoting;
    }

    @Override
    public String toString() {
        return "CellularBean{" +
                "subscriberId='" + subscriberId + '\'' +
                ", defaultICCID='" + defaultIccid + '\'' +
                ", isRemoting=" + isRemoting +
                ", sim_carrier=" + simCarrier +
                ", sim_carrier=" + simCarrier2 +
                '}';
    }

    public void setSimCarrier(String simCarrier) {
        this.simCarrier = simCarrier;
    }

    public void setDefaultIccid(String defaultIccid) {
        this.defaultIccid = defaultIccid;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setRemoting(boolean remoting) {
        isRemoting = remoting;
    }
}
