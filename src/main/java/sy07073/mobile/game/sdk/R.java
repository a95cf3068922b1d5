package sy07073.mobile.game.sdk;

public final class R {
	public static final class color {
		public static final int cy_alipay_TextColorBlack = 0x7f040000;
		public static final int cy_alipay_TextColorGray = 0x7f040002;
		public static final int cy_alipay_TextColorWhite = 0x7f040001;
		public static final int cy_alipay_ToastBgColor = 0x7f040003;
		public static final int cy_alipay_bgColor = 0x7f040008;
		public static final int cy_alipay_btnColor = 0x7f040004;
		public static final int cy_alipay_dialog_tiltle_blue = 0x7f04000e;
		public static final int cy_alipay_downLoadBackFocus = 0x7f04000c;
		public static final int cy_alipay_downLoadBackNomal = 0x7f04000b;
		public static final int cy_alipay_downLoadBackPressed = 0x7f04000d;
		public static final int cy_alipay_downLoadTextNomal = 0x7f040009;
		public static final int cy_alipay_downLoadTextPressed = 0x7f04000a;
		public static final int cy_alipay_secondbtntextColor = 0x7f040006;
		public static final int cy_alipay_textColorforCheckBox = 0x7f040007;
		public static final int cy_alipay_textColorforItemTitle = 0x7f040005;
	}

	public static final class drawable {
		public static final int cy_alipay_btn = 0x7f020000;
		public static final int cy_alipay_btn_selected = 0x7f020001;
		public static final int cy_alipay_dialog_bg_click = 0x7f020002;
		public static final int cy_alipay_dialog_bg_normal = 0x7f020003;
		public static final int cy_alipay_dialog_button_colorlist = 0x7f020004;
		public static final int cy_alipay_dialog_button_submit = 0x7f020005;
		public static final int cy_alipay_dialog_cut_line = 0x7f020006;
		public static final int cy_alipay_dialog_split_h = 0x7f020007;
		public static final int cy_alipay_dialog_split_v = 0x7f020008;
		public static final int cy_alipay_popup_bg = 0x7f020009;
		public static final int cy_alipay_refresh = 0x7f02000a;
		public static final int cy_alipay_refresh_button = 0x7f02000b;
		public static final int cy_alipay_refresh_push = 0x7f02000c;
		public static final int cy_alipay_title = 0x7f02000d;
		public static final int cy_alipay_title_background = 0x7f02000e;
		public static final int cy_button_bg5 = 0x7f02000f;
		public static final int cy_close = 0x7f020010;
		public static final int cy_close_dialog_bg = 0x7f020011;
		public static final int cy_dialog_close = 0x7f020012;
		public static final int cy_dialog_line = 0x7f020013;
		public static final int cy_dialog_title = 0x7f020014;
		public static final int cy_edit_style_normal = 0x7f020015;
		public static final int cy_exit = 0x7f020016;
		public static final int cy_float_bg_menu = 0x7f020017;
		public static final int cy_float_bg_menu_right = 0x7f020018;
		public static final int cy_float_ic_arrow = 0x7f020019;
		public static final int cy_float_ic_game_web = 0x7f02001a;
		public static final int cy_float_ic_my_msg = 0x7f02001b;
		public static final int cy_float_ic_sign = 0x7f02001c;
		public static final int cy_float_ic_support = 0x7f02001d;
		public static final int cy_float_ic_wallet = 0x7f02001e;
		public static final int cy_icon = 0x7f02001f;
		public static final int cy_icon_help = 0x7f020020;
		public static final int cy_icon_left = 0x7f020021;
		public static final int cy_icon_normal = 0x7f020022;
		public static final int cy_icon_ow = 0x7f020023;
		public static final int cy_icon_pay_center = 0x7f020024;
		public static final int cy_icon_personal_center = 0x7f020025;
		public static final int cy_icon_right = 0x7f020026;
		public static final int cy_list_divider_bg = 0x7f020027;
		public static final int cy_news = 0x7f020028;
		public static final int cy_pack = 0x7f020029;
		public static final int cy_progress_bg = 0x7f02002a;
		public static final int cy_qq_icon = 0x7f02002b;
		public static final int cy_sdk_loading_bg = 0x7f02002c;
		public static final int cy_sdk_progressbar = 0x7f02002d;
		public static final int cy_text_clear_btn_bg = 0x7f02002e;
		public static final int cy_title = 0x7f02002f;
		public static final int cy_user_select_bg = 0x7f020030;
	}

	public static final class id {
		public static final int changeUserBtn = 0x7f07000d;
		public static final int csSupportBtn = 0x7f070013;
		public static final int cy_alipay_AlipayTitle = 0x7f07000a;
		public static final int cy_alipay_btn_refresh = 0x7f07000b;
		public static final int cy_alipay_dialog_button_group = 0x7f070006;
		public static final int cy_alipay_dialog_content_view = 0x7f070005;
		public static final int cy_alipay_dialog_divider = 0x7f070003;
		public static final int cy_alipay_dialog_message = 0x7f070004;
		public static final int cy_alipay_dialog_split_v = 0x7f070008;
		public static final int cy_alipay_dialog_title = 0x7f070002;
		public static final int cy_alipay_left_button = 0x7f070007;
		public static final int cy_alipay_mainView = 0x7f070000;
		public static final int cy_alipay_right_button = 0x7f070009;
		public static final int cy_alipay_webView = 0x7f070001;
		public static final int cy_delImage = 0x7f070018;
		public static final int cy_pb_load_page = 0x7f070014;
		public static final int cy_tv_back = 0x7f07001a;
		public static final int cy_user_select = 0x7f070019;
		public static final int cy_wv_load_page = 0x7f070015;
		public static final int dailySignBtn = 0x7f07000f;
		public static final int gameWebBtn = 0x7f070012;
		public static final int list = 0x7f070017;
		public static final int myMsgBtn = 0x7f070010;
		public static final int myWalletBtn = 0x7f070011;
		public static final int personalCenterBtn = 0x7f07000e;
		public static final int progressBar1 = 0x7f070016;
		public static final int userNameTV = 0x7f07000c;
	}

	public static final class layout {
		public static final int cy_alipay = 0x7f030000;
		public static final int cy_alipay_dialog_alert = 0x7f030001;
		public static final int cy_alipay_title = 0x7f030002;
		public static final int cy_float_menu_left = 0x7f030003;
		public static final int cy_load_page_activity = 0x7f030004;
		public static final int cy_sdk_loading = 0x7f030005;
		public static final int cy_select_options = 0x7f030006;
		public static final int cy_user_select_item = 0x7f030007;
		public static final int cy_wxpay_activity_back = 0x7f030008;
	}

	public static final class string {
		public static final int cy_alipay_cancel = 0x7f060003;
		public static final int cy_alipay_cancel_install_alipay = 0x7f06000a;
		public static final int cy_alipay_cancel_install_msp = 0x7f060009;
		public static final int cy_alipay_confirm_title = 0x7f060001;
		public static final int cy_alipay_content_description_icon = 0x7f060004;
		public static final int cy_alipay_download = 0x7f060007;
		public static final int cy_alipay_download_fail = 0x7f060008;
		public static final int cy_alipay_ensure = 0x7f060002;
		public static final int cy_alipay_install_alipay = 0x7f06000d;
		public static final int cy_alipay_install_msp = 0x7f06000c;
		public static final int cy_alipay_processing = 0x7f060006;
		public static final int cy_alipay_redo = 0x7f06000b;
		public static final int cy_alipay_refresh = 0x7f060005;
		public static final int cy_app_name = 0x7f060000;
		public static final int cy_change_user = 0x7f06000f;
		public static final int cy_cs_support = 0x7f060015;
		public static final int cy_game_web = 0x7f060014;
		public static final int cy_my_msg = 0x7f060012;
		public static final int cy_my_wallet = 0x7f060013;
		public static final int cy_personal_center = 0x7f060010;
		public static final int cy_sign = 0x7f060011;
		public static final int cy_w_username = 0x7f06000e;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f050000;
		public static final int CY_DialogTheme = 0x7f050003;
		public static final int cy_alipay_AlertDialog = 0x7f050002;
		public static final int cy_alipay_AppTheme = 0x7f050001;
	}
}
