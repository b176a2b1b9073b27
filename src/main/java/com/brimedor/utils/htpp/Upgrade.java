/*
 * Holds the latest update information as one shared instance, which setUpgrade fills from the
 * update JSON and which is read when deciding whether to offer an upgrade. The isSeting flag is
 * kept apart from that data and survives each setUpgrade call. It controls whether results are
 * reported to the user with toasts.
 */
package com.brimedor.utils.htpp;

public class Upgrade {
    /**
     * Created lazily by getInstanst on its first call, then returned to every later caller.
     */
    private static Upgrade upgrade = null;
    private String qrcode;
    private String qrurl;
    /**
     * Backs both getIoson/setIoson and getVersion/setVersion, so the two pairs read and write this
     * same field.
     */
    private int ioson;
    private String feature;
    private int filelen;
    private String sharetext;
    private String sharelink;
    /**
     * Version code of the offered release, compared against the installed version code to decide
     * whether an upgrade is offered.
     */
    private int vo;
    /**
     * Not touched by setUpgrade, so a value set by a caller stays in effect across refreshes of
     * the update data.
     */
    private boolean isSeting;

    public int getIoson() {
        return ioson;
    }

    public void setIoson(int ioson) {
        this.ioson = ioson;
    }

    public static Upgrade getInstanst() {
        if (upgrade == null) {
            upgrade = new Upgrade();
            return upgrade;
        } else {
            return upgrade;
        }

    }

    /**
     * Private, so instances come only from getInstanst.
     */
    private Upgrade() {
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setqrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrurl() {
        return qrurl;
    }

    public void setQrurl(String qrurl) {
        this.qrurl = qrurl;
    }

    public int getVersion() {
        return ioson;
    }

    public void setVersion(int version) {
        this.ioson = version;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getFilelen() {
        return filelen;
    }

    public void setFilelen(int filelen) {
        this.filelen = filelen;
    }

    public String getSharetext() {
        return sharetext;
    }

    public void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    /**
     * Overwrites every data field in one call; the ioson argument also changes what getVersion
     * returns.
     */
    public void setUpgrade(String qrcode, String qrurl, int ioson, String feature, int filelen, String sharetext, String sharelink, int vo) {
        this.qrcode = qrcode;
        this.qrurl = qrurl;
        this.ioson = ioson;
        this.feature = feature;
        this.filelen = filelen;
        this.sharetext = sharetext;
        this.sharelink = sharelink;
        setVo(vo);
    }

    public int getVo() {
        return vo;
    }

    public void setVo(int vo) {
        this.vo = vo;
    }

    public boolean isSeting() {
        return isSeting;
    }

    public void setSeting(boolean seting) {
        isSeting = seting;
    }
}
