package com.bratebex.yaokongqi.data.model;

import java.util.List;

/**
 * One code file, read with Gson. A file with a userCode gives each key's NEC key code in rawCode;
 * a file without one gives each key's full pattern in ircode.
 */
public class CodeFileDetail {

    private int fre;
    private String userCode;
    private List<RawCodeBean> rawCode;
    private List<IrcodeBean> ircode;

    public int getFre() {
        return fre;
    }

    public String getUserCode() {
        return userCode;
    }

    public List<RawCodeBean> getRawCode() {
        return rawCode;
    }

    public List<IrcodeBean> getIrcode() {
        return ircode;
    }

    public static class RawCodeBean {
        private String keyId;
        private String rawCode;

        public String getKeyId() {
            return keyId;
        }

        public String getRawCode() {
            return rawCode;
        }
    }

    public static class IrcodeBean {
        private String keyId;
        private String irCode;

        public String getKeyId() {
            return keyId;
        }

        public String getIrCode() {
            return irCode;
        }
    }
}
