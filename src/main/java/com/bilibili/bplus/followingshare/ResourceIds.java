/*
 * Holds integer Android resource ids as constants, grouped by resource kind into nested classes
 * whose private constructors prevent instances. The shared code reads only the string ids, each
 * passed to Context.getString to build a failure message: ShareLauncher loads the version message,
 * ShareManager the no-support message, and ShareTransFormActivity the not-support message.
 */
package com.bilibili.bplus.followingshare;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class StyleResources {

        private StyleResources() {
        }

        public static final int BiliDynamic_AppTheme_NoActionBar = 0x7f0c009e;
        public static final int BiliDynamic_FullScreen_Translucent = 0x7f0c009f;
    }

    public static final class StringResources {

        private StringResources() {
        }

        public static final int app_name = 0x7f0b002b;
        public static final int bili_dynamic_dialog_btn_i_know = 0x7f0b002c;
        public static final int bili_dynamic_dialog_btn_i_know_v2 = 0x7f0b002d;
        public static final int bili_dynamic_dialog_msg_request_storage_permissions = 0x7f0b002e;
        public static final int bili_dynamic_following_file_not_exit = 0x7f0b002f;
        /**
         * Shown with error code 100 when neither candidate package reports a usable share version,
         * or when the fallback launch throws.
         */
        public static final int bili_dynamic_following_version_not_support = 0x7f0b0030;
        /**
         * Used by shareSketch for a request whose type fails isValidType; the similar id below is
         * used by ShareTransFormActivity for an unknown share_type.
         */
        public static final int bili_dynamic_no_support_type = 0x7f0b0031;
        public static final int bili_dynamic_not_support_type = 0x7f0b0032;
        public static final int bili_dynamic_upload_failure = 0x7f0b0033;
    }

    public static final class DrawableResources {

        private DrawableResources() {
        }

        public static final int bili_dynamic_ic_progress_bg = 0x7f060056;
        public static final int bili_dynamic_ic_progress_primary = 0x7f060057;
        public static final int bili_dynamic_ic_progress_secondary = 0x7f060058;
        public static final int bili_dynamic_layerlist_progress_horizontal = 0x7f060059;
    }

    public static final class ColorResources {

        private ColorResources() {
        }

        public static final int bili_dynamic_main_color = 0x7f04001e;
    }

    public static final class XmlResources {

        private XmlResources() {
        }

        public static final int network_security_config = 0x7f0e0001;
        public static final int share_file_paths = 0x7f0e0004;
    }
}
