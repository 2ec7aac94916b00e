package com.ralnevan.simplestickynotes.widget.stickynotes.notepad.color.note.CoolStickyNotes;

public final class R {
    private R() {}

    public static final class color {
        public static final int black=0x7f050021;
        public static final int c1=0x7f05002a;
        public static final int c10=0x7f05002b;
        public static final int c11=0x7f05002c;
        public static final int c12=0x7f05002d;
        public static final int c13=0x7f05002e;
        public static final int c14=0x7f05002f;
        public static final int c2=0x7f050030;
        public static final int c3=0x7f050031;
        public static final int c4=0x7f050032;
        public static final int c5=0x7f050033;
        public static final int c6=0x7f050034;
        public static final int c7=0x7f050035;
        public static final int c8=0x7f050036;
        public static final int c9=0x7f050037;
        public static final int colorEditNoteBg=0x7f05003c;
        public static final int colorNotePellet=0x7f05003d;
        public static final int purple_200=0x7f050280;
        public static final int purple_500=0x7f050281;
        public static final int purple_700=0x7f050282;
        public static final int teal_200=0x7f05028f;
        public static final int teal_700=0x7f050290;
        public static final int text_theme_1=0x7f050291;
        public static final int text_theme_2=0x7f050292;
        public static final int text_theme_3=0x7f050293;
        public static final int text_theme_4=0x7f050294;
        public static final int text_theme_5=0x7f050295;
        public static final int text_theme_6=0x7f050296;
        public static final int top=0x7f050299;
        public static final int top1=0x7f05029a;
        public static final int white=0x7f05029b;

        private color() {}
    }

    public static final class drawable {
        public static final int add_note=0x7f070078;
        public static final int alarm=0x7f070079;
        public static final int background=0x7f07007c;
        public static final int bg_i_data=0x7f07007d;
        public static final int bg_shap=0x7f07007e;
        public static final int center=0x7f070087;
        public static final int i_r_list_bg=0x7f07008d;
        public static final int ic_back=0x7f07008f;
        public static final int ic_back_ios=0x7f070090;
        public static final int ic_done=0x7f070093;
        public static final int ic_launcher_background=0x7f070095;
        public static final int ic_launcher_foreground=0x7f070096;
        public static final int ic_notifications=0x7f07009e;
        public static final int icon=0x7f0700a0;
        public static final int img_c_pause=0x7f0700a1;
        public static final int img_c_play=0x7f0700a2;
        public static final int img_menu_=0x7f0700a3;
        public static final int more_app=0x7f0700b9;
        public static final int note=0x7f0700e0;
        public static final int off=0x7f0700ed;
        public static final int on=0x7f0700ee;
        public static final int policy=0x7f0700ef;
        public static final int rate=0x7f0700f0;
        public static final int redo=0x7f0700f1;
        public static final int redo_1=0x7f0700f2;
        public static final int select_sound=0x7f0700f3;
        public static final int set_sound=0x7f0700f4;
        public static final int set_vibration=0x7f0700f5;
        public static final int setting=0x7f0700f6;
        public static final int share=0x7f0700f7;
        public static final int splash=0x7f0700f8;
        public static final int start=0x7f0700f9;
        public static final int text_=0x7f0700fb;
        public static final int text_color=0x7f0700fc;
        public static final int text_style=0x7f0700fd;
        public static final int theme=0x7f0700fe;
        public static final int undo=0x7f070101;
        public static final int undo_01=0x7f070102;

        private drawable() {}
    }

    public static final class id {
        public static final int bMore=0x7f080059;
        public static final int bNote=0x7f08005a;
        public static final int bNoteDate=0x7f08005b;
        public static final int bPolicy=0x7f08005c;
        public static final int bRadio=0x7f08005d;
        public static final int bRate=0x7f08005e;
        public static final int bSetting=0x7f08005f;
        public static final int bShare=0x7f080060;
        public static final int bStart=0x7f080061;
        public static final int constraintLayout2=0x7f080088;
        public static final int homeToolbar=0x7f0800e3;
        public static final int i_Alarm=0x7f0800e6;
        public static final int im_al=0x7f0800ec;
        public static final int imageView3=0x7f0800ee;
        public static final int img=0x7f0800f0;
        public static final int imgPlay=0x7f0800f1;
        public static final int ivBack=0x7f0800fa;
        public static final int ivMenu=0x7f0800fb;
        public static final int iv_bold=0x7f0800fc;
        public static final int iv_center=0x7f0800fd;
        public static final int iv_italic=0x7f0800fe;
        public static final int iv_redo=0x7f0800ff;
        public static final int iv_save=0x7f080100;
        public static final int iv_textColor=0x7f080101;
        public static final int iv_textfont=0x7f080102;
        public static final int iv_theme=0x7f080103;
        public static final int iv_theme_1=0x7f080104;
        public static final int iv_theme_2=0x7f080105;
        public static final int iv_theme_3=0x7f080106;
        public static final int iv_theme_4=0x7f080107;
        public static final int iv_theme_5=0x7f080108;
        public static final int iv_theme_6=0x7f080109;
        public static final int iv_undo=0x7f08010a;
        public static final int linedEditText=0x7f080115;
        public static final int llSound=0x7f080118;
        public static final int noteContainer=0x7f080164;
        public static final int r1=0x7f08017f;
        public static final int rFontList=0x7f080180;
        public static final int rNoteList=0x7f080181;
        public static final int rSoundList=0x7f080182;
        public static final int setSound=0x7f0801b2;
        public static final int setVibration=0x7f0801b3;
        public static final int tData=0x7f0801da;
        public static final int textsound=0x7f0801f9;
        public static final int tvNote=0x7f08020a;
        public static final int tvNoteTime=0x7f08020b;

        private id() {}
    }

    public static final class layout {
        public static final int activity_add_note=0x7f0b001c;
        public static final int activity_add_note01=0x7f0b001d;
        public static final int activity_first=0x7f0b001e;
        public static final int activity_font_list=0x7f0b001f;
        public static final int activity_main=0x7f0b0020;
        public static final int activity_setting=0x7f0b0021;
        public static final int activity_sound_list=0x7f0b0022;
        public static final int activity_splash_screen=0x7f0b0023;
        public static final int activity_sub=0x7f0b0024;
        public static final int item_d_theme=0x7f0b003a;
        public static final int item_font=0x7f0b003b;
        public static final int item_main=0x7f0b003c;
        public static final int item_music=0x7f0b003d;
        public static final int item_notes=0x7f0b003e;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f0d0000;
        public static final int ic_launcher_round=0x7f0d0001;

        private mipmap() {}
    }

    public static final class raw {
        public static final int in=0x7f0f0000;
        public static final int in_1=0x7f0f0001;
        public static final int in_10=0x7f0f0002;
        public static final int in_11=0x7f0f0003;
        public static final int in_12=0x7f0f0004;
        public static final int in_2=0x7f0f0005;
        public static final int in_3=0x7f0f0006;
        public static final int in_4=0x7f0f0007;
        public static final int in_5=0x7f0f0008;
        public static final int in_6=0x7f0f0009;
        public static final int in_7=0x7f0f000a;
        public static final int in_8=0x7f0f000b;
        public static final int in_9=0x7f0f000c;

        private raw() {}
    }

    public static final class string {
        public static final int app_name=0x7f10001c;

        private string() {}
    }

    public static final class style {
        public static final int Theme_StickyNote=0x7f110263;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules=0x7f130000;
        public static final int data_extraction_rules=0x7f130001;

        private xml() {}
    }
}
