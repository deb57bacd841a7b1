package com.bramerio.endlessmaze;

public final class R
{

  public static final class attr
  {
  }
  public static final class drawable
  {
    public static final int icon=0x7f020000;
    public static final int ouya_icon=0x7f020001;
  }
  public static final class raw
  {
    public static final int key=0x7f030000;
    public static final int percussion=0x7f030001;
    public static final int shpiano2=0x7f030002;
  }
  public static final class string
  {
    public static final int app_name=0x7f040000;
    public static final int error_loading_game=0x7f040046;
    public static final int error_loading_level=0x7f040047;
    public static final int error_loading_textures=0x7f040048;
    public static final int error_maze_oom=0x7f040049;
    public static final int iap_button_cancel=0x7f04004b;
    public static final int iap_button_ok=0x7f04004a;
    public static final int iap_msg_buy=0x7f04004c;
    public static final int text_menu_back=0x7f040002;
    public static final int text_menu_btn_buy=0x7f040005;
    public static final int text_menu_btn_buy_title=0x7f040006;
    public static final int text_menu_btn_difficulty_easy=0x7f04000a;
    public static final int text_menu_btn_difficulty_hard=0x7f04000c;
    public static final int text_menu_btn_difficulty_normal=0x7f04000b;
    public static final int text_menu_btn_info=0x7f040004;
    public static final int text_menu_btn_info_credits=0x7f040016;
    public static final int text_menu_btn_info_progress=0x7f040014;
    public static final int text_menu_btn_info_settings=0x7f040015;
    public static final int text_menu_btn_level_go_next=0x7f040012;
    public static final int text_menu_btn_level_go_select=0x7f040013;
    public static final int text_menu_btn_level_goto=0x7f04000f;
    public static final int text_menu_btn_level_next=0x7f040011;
    public static final int text_menu_btn_level_or=0x7f040010;
    public static final int text_menu_btn_quit=0x7f040007;
    public static final int text_menu_btn_quit_title=0x7f040008;
    public static final int text_menu_btn_startgame=0x7f040003;
    public static final int text_menu_btn_startlevel=0x7f04000e;
    public static final int text_menu_chk_settings_music=0x7f040018;
    public static final int text_menu_chk_settings_rememberlevel=0x7f040019;
    public static final int text_menu_credits_title=0x7f04001a;
    public static final int text_menu_difficulty_title=0x7f040009;
    public static final int text_menu_level_select_title=0x7f04000d;
    public static final int text_menu_settings_title=0x7f040017;
    public static final int text_menu_title=0x7f040001;
    public static final int text_menu_txt_credits_copy=0x7f04001b;
    public static final int text_menu_txt_credits_dev=0x7f04001f;
    public static final int text_menu_txt_credits_dev_title=0x7f04001e;
    public static final int text_menu_txt_credits_engine=0x7f040026;
    public static final int text_menu_txt_credits_engine_link=0x7f040027;
    public static final int text_menu_txt_credits_engine_title=0x7f040025;
    public static final int text_menu_txt_credits_music=0x7f040023;
    public static final int text_menu_txt_credits_music_link=0x7f040024;
    public static final int text_menu_txt_credits_music_title=0x7f040022;
    public static final int text_menu_txt_credits_prog=0x7f04001d;
    public static final int text_menu_txt_credits_prog_title=0x7f04001c;
    public static final int text_menu_txt_credits_res=0x7f040021;
    public static final int text_menu_txt_credits_res_title=0x7f040020;
    public static final int text_menu_txt_progress_max_easy_title=0x7f040028;
    public static final int text_menu_txt_progress_max_hard_title=0x7f04002a;
    public static final int text_menu_txt_progress_max_normal_title=0x7f040029;
    public static final int text_menu_txt_progress_perfect_max_title=0x7f04002b;
    public static final int text_menu_txt_progress_perfect_row_title=0x7f04002c;
    public static final int text_menu_txt_progress_time_played_title=0x7f04002d;
    public static final int text_menu_txt_progress_walked_title=0x7f04002e;
    public static final int text_scene_finished_back=0x7f04003e;
    public static final int text_scene_finished_difficulty=0x7f040042;
    public static final int text_scene_finished_done=0x7f04003f;
    public static final int text_scene_finished_fail=0x7f040040;
    public static final int text_scene_finished_level=0x7f040043;
    public static final int text_scene_finished_next=0x7f04003d;
    public static final int text_scene_finished_perfect=0x7f040041;
    public static final int text_scene_finished_time=0x7f040045;
    public static final int text_scene_finished_walked=0x7f040044;
    public static final int text_scene_info_level=0x7f040033;
    public static final int text_scene_info_time=0x7f040034;
    public static final int text_scene_info_walked=0x7f040035;
    public static final int text_scene_menu_backtomenu=0x7f04003b;
    public static final int text_scene_menu_backtoos=0x7f04003c;
    public static final int text_scene_menu_music=0x7f040039;
    public static final int text_scene_menu_paused=0x7f040037;
    public static final int text_scene_menu_quit=0x7f04003a;
    public static final int text_scene_menu_resume=0x7f040038;
    public static final int text_scene_win=0x7f040036;
    public static final int text_splash_create_maze=0x7f040031;
    public static final int text_splash_load_game=0x7f040030;
    public static final int text_splash_nyaa=0x7f04002f;
    public static final int text_splash_search_solution=0x7f040032;
  }
}
