/*
 * The printer's answer to /server/creatcloud/user: whether it is activated and registered.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class CheckRegisteredResult {

    /**
     * Stays null when the object is filled from an answer that has no result, so callers must
     * check getResult before reading the flags.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Both flags stay false unless they are set. A missing flag therefore reads as not activated
     * or not registered.
     */
    public static class Result {
        private boolean actived;
        private boolean registerd;

        public boolean isActived() {
            return actived;
        }

        public void setActived(boolean actived) {
            this.actived = actived;
        }

        public boolean isRegisterd() {
            return registerd;
        }

        public void setRegisterd(boolean registerd) {
            this.registerd = registerd;
        }
    }
}
