package com.ralbenex.permissions;

public final class R {

    public static final class color {
        public static final int black = 2131099712;
        public static final int hint_text_color = 2131099905;
        public static final int main_bg_color_gray = 2131100591;
        public static final int text_select_color1 = 2131100920;
        public static final int white = 2131100933;
    }

    public static final class drawable {
        public static final int bgls_dialog_top_bg = 2131230894;
        public static final int ic_gray_back = 2131231048;
    }

    public static final class id {
        public static final int btn_permission_negative = 2131296548;
        public static final int btn_permission_positive = 2131296549;
        public static final int card_permission_top_view = 2131296560;
        public static final int horizontal_dividing = 2131296734;
        public static final int tv_permission_content = 2131297196;
        public static final int tv_permission_title = 2131297197;
        public static final int vertical_dividing = 2131297231;
    }

    public static final class layout {
        public static final int bgls_dialog_permissions = 2131492936;
        public static final int bgls_dialog_permissions_top = 2131492937;
    }

    public static final class string {
        public static final int label_permission_camera_usage_desc = 2131755608;
        public static final int label_permission_negative = 2131755609;
        public static final int label_permission_positive = 2131755610;
        public static final int label_permission_positive_setting = 2131755611;
        public static final int label_permission_post_notifications_usage_desc = 2131755612;
        public static final int label_permission_read_media_audio_usage_desc = 2131755613;
        public static final int label_permission_read_media_images_usage_desc = 2131755614;
        public static final int label_permission_read_media_video_usage_desc = 2131755615;
        public static final int label_permission_read_phone_state_usage_desc = 2131755616;
        public static final int label_permission_record_audio_usage_desc = 2131755617;
        public static final int label_permission_store_rw_usage_desc = 2131755618;
        public static final int label_permission_store_w_usage_desc = 2131755619;
        public static final int label_permission_title = 2131755620;
        public static final int permission_camera_permissions = 2131755912;
        public static final int permission_camera_permissions_hint = 2131755913;
        public static final int permission_enabled = 2131755915;
        public static final int permission_install_packages_permission = 2131755916;
        public static final int permission_install_packages_permission_hint = 2131755917;
        public static final int permission_location_permission = 2131755918;
        public static final int permission_location_permission_hint = 2131755919;
        public static final int permission_mount_unmount_filesystems_permission = 2131755920;
        public static final int permission_mount_unmount_filesystems_permission_hint = 2131755921;
        public static final int permission_nfc_permission = 2131755922;
        public static final int permission_nfc_permission_hint = 2131755923;
        public static final int permission_notification_permission = 2131755924;
        public static final int permission_notification_permission_hint = 2131755925;
        public static final int permission_permission_description = 2131755926;
        public static final int permission_permission_management = 2131755927;
        public static final int permission_read_calendar_permission = 2131755928;
        public static final int permission_read_calendar_permission_hint = 2131755929;
        public static final int permission_read_contacts_permission = 2131755930;
        public static final int permission_read_contacts_permission_hint = 2131755931;
        public static final int permission_read_phone_state_permission = 2131755932;
        public static final int permission_read_phone_state_permission_hint = 2131755933;
        public static final int permission_read_sms_permission = 2131755934;
        public static final int permission_read_sms_permission_hint = 2131755935;
        public static final int permission_record_audio_permissions = 2131755936;
        public static final int permission_record_audio_permissions_hint = 2131755937;
        public static final int permission_recording_permission = 2131755938;
        public static final int permission_recording_permission_hint = 2131755939;
        public static final int permission_request_install_packages_permission = 2131755940;
        public static final int permission_request_install_packages_permission_hint = 2131755941;
        public static final int permission_save_permissions = 2131755942;
        public static final int permission_save_permissions_hint = 2131755943;
        public static final int permission_send_sms_permission = 2131755944;
        public static final int permission_send_sms_permission_hint = 2131755945;
        public static final int permission_set_alarm_permission = 2131755946;
        public static final int permission_set_alarm_permission_hint = 2131755947;
        public static final int permission_set_wallpaper_hints_permission = 2131755948;
        public static final int permission_set_wallpaper_hints_permission_hint = 2131755949;
        public static final int permission_set_wallpaper_permission = 2131755950;
        public static final int permission_set_wallpaper_permission_hint = 2131755951;
        public static final int permission_setting = 2131755952;
        public static final int permission_system_alert_window_permission = 2131755953;
        public static final int permission_system_alert_window_permission_hint = 2131755954;
        public static final int permission_unknown_permission_hint = 2131755955;
        public static final int permission_vibrate_permission = 2131755956;
        public static final int permission_vibrate_permission_hint = 2131755957;
        public static final int permission_write_calendar_permission = 2131755958;
        public static final int permission_write_calendar_permission_hint = 2131755959;
        public static final int permission_write_call_log_permission = 2131755960;
        public static final int permission_write_call_log_permission_hint = 2131755961;
        public static final int permission_write_contacts_permission = 2131755962;
        public static final int permission_write_contacts_permission_hint = 2131755963;
    }
}
