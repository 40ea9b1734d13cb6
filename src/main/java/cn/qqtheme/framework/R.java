package cn.qqtheme.framework;

public final class R {

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070003;
		public static final int Animation_Popup = 0x7f070001;
	}

	public static final class string {
		public static final int action_settings = 0x7f08001e;
		public static final int hello_world = 0x7f080083;
		public static final int app_name = 0x7f08002b;
	}

	public static final class menu {

		public static final int main = 0x7f0c000b;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030015;
	}

	public static final class id {
		public static final int action_settings = 0x7f0d03a4;
	}

	public static final class drawable {

		public static final int file_picker_updir = 0x7f02006f;
		public static final int file_picker_file = 0x7f02006c;
		public static final int file_picker_folder = 0x7f02006d;
		public static final int file_picker_home = 0x7f02006e;

		public static final int color_picker_cursor_bottom = 0x7f020050;
		public static final int color_picker_cursor_top = 0x7f020051;

		public static final int ic_launcher = 0x7f02007f;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0607d2;
		public static final int activity_vertical_margin = 0x7f0607d3;
	}
}
