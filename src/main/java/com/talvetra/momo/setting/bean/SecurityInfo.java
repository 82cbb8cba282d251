package com.talvetra.momo.setting.bean;

/** The account's security state as the client keeps it: the bound phone number. */
public class SecurityInfo {
    private String bindPhone;
    private Policy policy;

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public Policy getPolicy() {
        return policy;
    }

    /** The privacy policy that the server asks the user to agree to, and how its popup shows. */
    public static class Policy {
        private String title;
        private String popUrl;
        private boolean canShowPop;
        private boolean canShowCloseButton;
        private String consultGoto;

        public String getTitle() {
            return title;
        }

        public String getPopUrl() {
            return popUrl;
        }

        public boolean isCanShowPop() {
            return canShowPop;
        }

        public boolean isCanShowCloseButton() {
            return canShowCloseButton;
        }

        /** The goto that opens the full policy. */
        public String getConsultGoto() {
            return consultGoto;
        }
    }
}
