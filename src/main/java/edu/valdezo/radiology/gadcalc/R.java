package edu.valdezo.radiology.gadcalc;

public final class R {
	private R() {}

	public static final class string {
		private string() {}

		public static int app_name = 2131689500;
		public static int cA = 2131689504;
		public static int concentration = 2131689510;
		public static int disclaimer = 2131689511;
		public static int dose = 2131689512;
		public static int formula = 2131689517;
		public static int weight = 2131689600;
	}

	public static final class id {
		private id() {}

		public static int Button01 = 2131230723;
		public static int TextView01 = 2131230735;
		public static int button = 2131230821;
		public static int cL = 2131230823;
		public static int concentration = 2131230853;
		public static int disclaimer = 2131230887;
		public static int dose = 2131230889;
		public static int doseDiscl = 2131230890;
		public static int formula = 2131230932;
		public static int formulaDone = 2131230933;
		public static int img = 2131230959;
		public static int input1 = 2131230963;
		public static int input2 = 2131230964;
		public static int insertPackage = 2131230965;
		public static int name = 2131231044;
		public static int para = 2131231070;
		public static int rB1 = 2131231086;
		public static int rB2 = 2131231087;
		public static int rG = 2131231088;
		public static int recyclerView = 2131231092;
		public static int reorderView = 2131231093;
		public static int resetBtn = 2131231094;
		public static int tB = 2131231164;
		public static int textView = 2131231190;
		public static int textView10 = 2131231191;
		public static int textView2 = 2131231192;
		public static int textView7 = 2131231193;
		public static int textView8 = 2131231194;
		public static int textView9 = 2131231195;
		public static int warning = 2131231234;
	}

	public static final class layout {
		private layout() {}

		public static int activity_main = 2131427356;
		public static int activity_specific_page = 2131427357;
		public static int disclaimer = 2131427374;
		public static int dose_warning = 2131427375;
		public static int row_layout = 2131427439;
		public static int weight_warning = 2131427460;
	}

	public static final class mipmap {
		private mipmap() {}

		public static int ic_crest = 2131558400;
	}

	public static final class style {
		private style() {}

		public static int AppTheme = 2131755016;
	}

	public static final class color {
		private color() {}

		public static int black = 2131034145;
		public static int colorAccent = 2131034159;
		public static int colorPrimary = 2131034160;
		public static int colorPrimaryDark = 2131034161;
		public static int font = 2131034206;
		public static int gray = 2131034209;
		public static int grayBG = 2131034210;
		public static int red = 2131034698;
	}

	public static final class drawable {
		private drawable() {}

		public static int background_border = 2131165272;
		public static int ic_reorder_black_24dp = 2131165295;
		public static int ic_uwcrest_icon = 2131165296;
	}

	public static final class dimen {
		private dimen() {}

		public static int activity_horizontal_margin = 2131099730;
		public static int activity_vertical_margin = 2131099731;
		public static int ic_clear_margin = 2131099806;
	}
}
