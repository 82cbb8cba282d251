package com.talvetra.momo.setting.bean;

/**
 * The account's security state as the account API gives it (the client keeps it too): its level, the password,
 * phone, certificate and device rows, the logout and Alipay actions and the privacy policy to agree to.
 */
public class SecurityInfo {
    private String bindPhone;
    private Policy policy;
    private int safeLevelValue;
    private String safeLevelDesc;
    private boolean passwordStrong;
    private String passWordDesc;
    private String bindPhoneDesc;
    private String bindPhoneGoto;
    private String bindCertificateDesc;
    private String bindCertificateAction;
    private String accreditDeviceDesc;
    private String logout;
    private String aliAction;

    public int getSafeLevelValue() {
        return safeLevelValue;
    }

    public String getSafeLevelDesc() {
        return safeLevelDesc;
    }

    public boolean isPasswordStrong() {
        return passwordStrong;
    }

    public String getPassWordDesc() {
        return passWordDesc;
    }

    /** Whether a phone number is bound. */
    public boolean isBindPhone() {
        return bindPhone != null && !bindPhone.isEmpty();
    }

    public String getBindPhoneDesc() {
        return bindPhoneDesc;
    }

    public String getBindPhoneGoto() {
        return bindPhoneGoto;
    }

    public String getBindCertificateDesc() {
        return bindCertificateDesc;
    }

    public String getBindCertificateAction() {
        return bindCertificateAction;
    }

    public String getAccreditDeviceDesc() {
        return accreditDeviceDesc;
    }

    public String getLogout() {
        return logout;
    }

    public String getAliAction() {
        return aliAction;
    }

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
