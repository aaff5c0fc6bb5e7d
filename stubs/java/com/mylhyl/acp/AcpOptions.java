// Stand-in for the Acp permission helper's AcpOptions (com.mylhyl.acp): the permissions to check. The dialog
// texts are accepted but not shown, since the stand-in has no UI.
package com.mylhyl.acp;

public class AcpOptions {
    final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String text) {
            return this;
        }

        public Builder setDeniedSettingBtn(String text) {
            return this;
        }

        public Builder setDeniedCloseBtn(String text) {
            return this;
        }

        public Builder setRationalBtn(String text) {
            return this;
        }

        public Builder setRationalMessage(String text) {
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
