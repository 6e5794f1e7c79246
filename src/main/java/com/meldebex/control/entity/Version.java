/*
 * Holds one release record from the update response. Gson matches JSON keys to these field names
 * exactly, so renaming a field, including the mixed-case intro_Url, stops that key from being
 * read. version_id has a getter but no setter, so only parsing fills it, and it stays 0 when the
 * key is absent.
 */
package com.meldebex.control.entity;

/**
 * A version as the update JSON's "data" gives it (Gson fills the fields by name).
 */
public class Version {

    private int version_id;

    private String download_url;

    private String des;

    private String intro_Url;

    private String type;

    private String version_no;

    public int getVersion_id() {
        return version_id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIntro_Url() {
        return intro_Url;
    }

    public void setIntro_Url(String intro_Url) {
        this.intro_Url = intro_Url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }
}
