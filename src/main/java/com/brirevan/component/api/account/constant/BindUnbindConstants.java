package com.brirevan.component.api.account.constant;

/**
 * Keys for the bind and unbind broadcasts
 */
public class BindUnbindConstants {

    /**
     * The binding application
     */
    public interface BindApply {
        /**
         * Name of the watch's admin
         */
        String APPLY_WATCH_ADMIN_NAME = "apply_watch_admin_name";

        /**
         * Watch id of the binding application
         */
        String APPLY_WATCH_ID = "apply_watch_id";

        /**
         * Mobile terminal ID
         */
        String APPLY_MOBILE_ID = "apply_mobile_id";

        /**
         * Watch model
         */
        String APPLY_WATCH_MODEL = "apply_watch_model";
    }

    /**
     * Refuse to bind
     */
    public interface BindRefuse {

        /**
         * Name of the admin who refused the application
         */
        String REFUSE_ADMIN_NAME = "refuse_admin_name";

        /**
         * Reject the watchID of the binding application
         */
        String REFUSE_WATCH_ID = "refuse_watch_id";

        /**
         * Original apply name
         */
        String REFUSE_APPLY_NAME = "refuse_apply_name";
    }
}
