package com.pribetix.heartrateppf;

/**
 * Wrapper class for all Android resources.
 */
public final class R {
	/** Animation resources. */
	public static final class anim {
		public static final int alpha=0x7f040000;
		public static final int beat=0x7f040001;
		public static final int rotation=0x7f040002;
		public static final int scale=0x7f040003;
	}
	
	/** Array values resources. */
	public static final class array {
		public static final int Age=0x7f070008;
		public static final int Fitness=0x7f070009;
		public static final int MenAvgHR=0x7f070003;
		public static final int Profiles=0x7f07000a;
		public static final int colorArray=0x7f070006;
		public static final int colorValues=0x7f070007;
		public static final int listArray=0x7f070000;
		public static final int listIso=0x7f070002;
		public static final int listValues=0x7f070001;
		public static final int sensArray=0x7f070004;
		public static final int sensValues=0x7f070005;
	}

	public static final class attr {
	}

	/** Drawable resources */
	public static final class drawable {
		public static final int bg2try=0x7f020000;
		public static final int graph_icon=0x7f020001;
		public static final int heart=0x7f020002;
		public static final int help=0x7f020003;
		public static final int history_icon=0x7f020004;
		public static final int icon=0x7f020005;
		public static final int inst1=0x7f020006;
		public static final int inst11=0x7f020007;
		public static final int inst2=0x7f020008;
		public static final int inst22=0x7f020009;
		public static final int profile=0x7f02000a;
		public static final int save=0x7f02000b;
		public static final int setting_icon=0x7f02000c;
		public static final int share=0x7f02000d;
		public static final int share2=0x7f02000e;
		public static final int start=0x7f02000f;
		public static final int stop=0x7f020010;
	}

	/** Identifier resources. */
	public static final class id {
		public static final int Button01=0x7f0a0006;
		public static final int ImageView01=0x7f0a0002;
		public static final int ImageView02=0x7f0a0003;
		public static final int LinearLayout1=0x7f0a0007;
		public static final int LinearLayout21=0x7f0a0000;
		public static final int Spinner01=0x7f0a0022;
		public static final int TextView01=0x7f0a0005;
		public static final int TextView02=0x7f0a0021;
		public static final int TextView03=0x7f0a0023;
		public static final int adView=0x7f0a0018;
		public static final int ad_layout=0x7f0a0017;
		public static final int bottomtext=0x7f0a000d;
		public static final int btnDelete=0x7f0a0028;
		public static final int btnEditProfile=0x7f0a0027;
		public static final int btnHistory=0x7f0a000e;
		public static final int btnSaveProfile=0x7f0a001e;
		public static final int btnSetProfile=0x7f0a0026;
		public static final int btnShare=0x7f0a0009;
		public static final int btnStart=0x7f0a000f;
		public static final int editText1=0x7f0a0020;
		public static final int graph=0x7f0a002c;
		public static final int heartRateBPM=0x7f0a0014;
		public static final int hisory=0x7f0a002a;
		public static final int icon=0x7f0a000b;
		public static final int inst0=0x7f0a0004;
		public static final int instructions=0x7f0a002b;
		public static final int linearLayout2=0x7f0a001a;
		public static final int llimages=0x7f0a0001;
		public static final int mylist=0x7f0a000a;
		public static final int profile=0x7f0a002d;
		public static final int radioFemale=0x7f0a0025;
		public static final int radioGroup1=0x7f0a001f;
		public static final int radioMale=0x7f0a0024;
		public static final int settings=0x7f0a0029;
		public static final int spinner1=0x7f0a001d;
		public static final int spinner2=0x7f0a001b;
		public static final int surfaceView1=0x7f0a0015;
		public static final int textView1=0x7f0a0011;
		public static final int textView2=0x7f0a001c;
		public static final int timeLeft=0x7f0a0016;
		public static final int title=0x7f0a0008;
		public static final int toptext=0x7f0a000c;
		public static final int tvCreatedBy=0x7f0a0010;
		public static final int tvHeart=0x7f0a0019;
		public static final int tvNewHR=0x7f0a0013;
		public static final int tvSignal=0x7f0a0012;
	}

	/** Layout resources. */
	public static final class layout {
		public static final int custom_dialog=0x7f030000;
		public static final int history=0x7f030001;
		public static final int item=0x7f030002;
		public static final int main=0x7f030003;
		public static final int main_new=0x7f030004;
		public static final int profiles=0x7f030005;
		public static final int settings=0x7f030006;
	}

	/** Menu resources. */
	public static final class menu {
		public static final int menu=0x7f090000;
		public static final int menu_old=0x7f090001;
	}

	/** Raw file resources. */
	public static final class raw {
		public static final int beat=0x7f060000;
		public static final int bip1=0x7f060001;
		public static final int case01=0x7f060002;
	}

	/** String value resources. */
	public static final class string {
		public static final int Profile_SetActive=0x7f08002e;
		public static final int Profiles_Age=0x7f080029;
		public static final int Profiles_Create=0x7f08002d;
		public static final int Profiles_Delete=0x7f08002c;
		public static final int Profiles_Fitness=0x7f080028;
		public static final int Profiles_Name=0x7f080027;
		public static final int Profiles_Radio1=0x7f08002a;
		public static final int Profiles_Radio2=0x7f08002b;
		public static final int Profiles_Select=0x7f080026;
		public static final int Profiles_Update=0x7f08002f;
		public static final int Profiles_title=0x7f080025;
		public static final int app_name=0x7f080000;
		public static final int dialogBtn=0x7f080002;
		public static final int history_Date=0x7f080023;
		public static final int history_Save=0x7f080024;
		public static final int history_title=0x7f080021;
		public static final int history_value=0x7f080022;
		public static final int instructions=0x7f080003;
		public static final int instructions0=0x7f080004;
		public static final int instructionsTitle=0x7f080001;
		public static final int main_BeatsCounter=0x7f08000e;
		public static final int main_MaxHR=0x7f08000d;
		public static final int main_MinHR=0x7f08000c;
		public static final int main_MusureErr=0x7f08000f;
		public static final int main_Profile=0x7f08000a;
		public static final int main_ProfileType=0x7f08000b;
		public static final int main_Tempo=0x7f080006;
		public static final int main_TimeLeft=0x7f080007;
		public static final int main_TimeLeftUnits=0x7f080008;
		public static final int main_appType=0x7f080009;
		public static final int main_redLevel=0x7f080005;
		public static final int menu_graph=0x7f080011;
		public static final int menu_history=0x7f080012;
		public static final int menu_instructions=0x7f080013;
		public static final int menu_profile=0x7f080015;
		public static final int menu_settings=0x7f080010;
		public static final int menu_table=0x7f080014;
		public static final int pref_anim1=0x7f080017;
		public static final int pref_anim2=0x7f080018;
		public static final int pref_button_sound1=0x7f08001f;
		public static final int pref_button_sound2=0x7f080020;
		public static final int pref_color1=0x7f08001d;
		public static final int pref_color2=0x7f08001e;
		public static final int pref_graph1=0x7f080019;
		public static final int pref_graph2=0x7f08001a;
		public static final int pref_sound1=0x7f08001b;
		public static final int pref_sound2=0x7f08001c;
		public static final int pref_title=0x7f080016;
		public static final int rate_text=0x7f080031;
		public static final int rate_title=0x7f080030;
		public static final int reader_catagory=0x7f080032;
		public static final int reader_text=0x7f080034;
		public static final int reader_title=0x7f080033;
	}

	/** XML resources. */
	public static final class xml {
		public static final int preferences=0x7f050000;
	}
}
