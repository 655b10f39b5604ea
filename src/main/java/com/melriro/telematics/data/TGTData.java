/*
 * Pairs a URL with an optional id and works out the id on request.
 */
package com.melriro.telematics.data;

import org.apache.commons.lang3.StringUtils;

public class TGTData {
    public String TGTURL;
    private String TGTID;

    public TGTData(final String tgtURL, final String tgtid) {
        this.TGTURL = tgtURL;
        this.TGTID = tgtid;
    }

    public TGTData(final String tgtURL) {
        this.TGTURL = tgtURL;
        this.TGTID = "";
    }

    /**
     * Returns the stored id when it is non-empty, else the text after the URL's last "/". So
     * "a/b/xyz" yields "xyz", a URL with no slash is returned whole, and one ending in "/" yields
     * "". With neither id nor URL the result is "". A null id returns "" at once without looking
     * at the URL; only the two-argument constructor can store one.
     */
    public synchronized String getTGTID() {
        if (TGTID == null) {
            return "";
        }

            if (!StringUtils.isEmpty(this.TGTID)) {
                return this.TGTID;
            } else if (!StringUtils.isEmpty(this.TGTURL)) {
                final int index = this.TGTURL.lastIndexOf("/");
                if (index > -1) {
                    return this.TGTURL.substring(index + 1);
                } else {
                    return this.TGTURL;
                }
            } else {
                return "";
            }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TGTData{");
        sb.append("TGTURL='").append(TGTURL);
        // Prints only whether an id is present, never the id itself.
        sb.append("', TGTID isNotBlank='").append(StringUtils.isNotBlank(TGTID));
        sb.append("'}");
        return sb.toString();
    }
}
