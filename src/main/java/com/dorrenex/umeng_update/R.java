package com.dorrenex.umeng_update;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0607d2;
        public static final int activity_vertical_margin=0x7f0607d3;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02007f;
        public static final int tb_munion_icon=0x7f020143;
        public static final int tb_munion_item_selector=0x7f020144;
        public static final int umeng_common_gradient_green=0x7f02014d;
        public static final int umeng_common_gradient_orange=0x7f02014e;
        public static final int umeng_common_gradient_red=0x7f02014f;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0201dc;
        public static final int umeng_update_btn_check_off_holo_light=0x7f0201dd;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0201de;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0201df;
        public static final int umeng_update_btn_check_on_holo_light=0x7f0201e0;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0201e1;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0201e2;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0201e3;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0201e4;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0201e5;
        public static final int umeng_update_button_check_selector=0x7f0201e6;
        public static final int umeng_update_button_close_bg_selector=0x7f0201e7;
        public static final int umeng_update_button_ok_bg_focused=0x7f0201e8;
        public static final int umeng_update_button_ok_bg_normal=0x7f0201e9;
        public static final int umeng_update_button_ok_bg_selector=0x7f0201ea;
        public static final int umeng_update_button_ok_bg_tap=0x7f0201eb;
        public static final int umeng_update_close_bg_normal=0x7f0201ec;
        public static final int umeng_update_close_bg_tap=0x7f0201ed;
        public static final int umeng_update_dialog_bg=0x7f0201ee;
        public static final int umeng_update_title_bg=0x7f0201ef;
        public static final int umeng_update_wifi_disable=0x7f0201f0;
    }
    public static final class id {
        public static final int action_settings=0x7f0d03a4;
        public static final int ad_image=0x7f0d0307;
        public static final int umeng_common_icon_view=0x7f0d031e;
        public static final int umeng_common_notification=0x7f0d0322;
        public static final int umeng_common_notification_controller=0x7f0d031f;
        public static final int umeng_common_progress_bar=0x7f0d0325;
        public static final int umeng_common_progress_text=0x7f0d0324;
        public static final int umeng_common_rich_notification_cancel=0x7f0d0321;
        public static final int umeng_common_rich_notification_continue=0x7f0d0320;
        public static final int umeng_common_title=0x7f0d0323;
        public static final int umeng_update_content=0x7f0d039f;
        public static final int umeng_update_frame=0x7f0d039c;
        public static final int umeng_update_id_cancel=0x7f0d03a2;
        public static final int umeng_update_id_check=0x7f0d03a0;
        public static final int umeng_update_id_close=0x7f0d039e;
        public static final int umeng_update_id_ignore=0x7f0d03a3;
        public static final int umeng_update_id_ok=0x7f0d03a1;
        public static final int umeng_update_wifi_indicator=0x7f0d039d;
    }
    public static final class layout {
        public static final int activity_main=0x7f030015;
        public static final int tb_munion_aditem=0x7f030093;
        public static final int umeng_common_download_notification=0x7f03009a;
        public static final int umeng_update_dialog=0x7f0300b9;
    }
    public static final class menu {
        public static final int main=0x7f0c000b;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f080000;
        public static final int UMBreak_Network=0x7f080001;
        public static final int UMDialog_InstallAPK=0x7f080002;
        public static final int UMGprsCondition=0x7f080003;
        public static final int UMIgnore=0x7f080004;
        public static final int UMNewVersion=0x7f080005;
        public static final int UMNotNow=0x7f080006;
        public static final int UMTargetSize=0x7f080007;
        public static final int UMToast_IsUpdating=0x7f080008;
        public static final int UMUpdateCheck=0x7f08001b;
        public static final int UMUpdateContent=0x7f080009;
        public static final int UMUpdateNow=0x7f08000a;
        public static final int UMUpdateSize=0x7f08000b;
        public static final int UMUpdateTitle=0x7f08000c;
        public static final int action_settings=0x7f08001e;
        public static final int app_name=0x7f08002b;
        public static final int hello_world=0x7f080083;
        public static final int tb_munion_tip_download_prefix=0x7f08015d;
        public static final int umeng_common_action_cancel=0x7f08000d;
        public static final int umeng_common_action_continue=0x7f08000e;
        public static final int umeng_common_action_info_exist=0x7f08000f;
        public static final int umeng_common_action_pause=0x7f080010;
        public static final int umeng_common_download_failed=0x7f080011;
        public static final int umeng_common_download_finish=0x7f080012;
        public static final int umeng_common_download_notification_prefix=0x7f080013;
        public static final int umeng_common_icon=0x7f08016d;
        public static final int umeng_common_info_interrupt=0x7f080014;
        public static final int umeng_common_network_break_alert=0x7f080015;
        public static final int umeng_common_patch_finish=0x7f080016;
        public static final int umeng_common_pause_notification_prefix=0x7f080017;
        public static final int umeng_common_silent_download_finish=0x7f080018;
        public static final int umeng_common_start_download_notification=0x7f080019;
        public static final int umeng_common_start_patch_notification=0x7f08001a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070003;
    }
    public static final class color {
        public static final int tb_munion_item_force=0x7f0a0029;
    }
}
