package com.dorrania.main;

public final class R {
	
	private R(){
		
	}
	
	public static final class id {
		private id() {};
		
		public static final int recyclerView = 2131231431;
        public static final int frame_main_container = 2131231055;
        public static final int main_include_bottom_main_ll_home = 2131231274;
        public static final int app_include_bottom_main_root = 2131230812;
        public static final int main_include_bottom_main_ll_mine = 2131231275;

        public static final int public_app_tool_bar = 2131231407;

        public static final int et_code = 2131230979;

        public static final int et_pass_confirm = 2131230987;

        public static final int btn_code_type = 2131230846;
        public static final int btn_pass_type = 2131230857;
        public static final int btn_get_code = 2131230853;
        public static final int ll_code = 2131231227;
        public static final int ll_pass = 2131231245;
        public static final int btn_next = 2131230856;

        public static final int btn_save = 2131230861;
        public static final int btn_add = 2131230841;
        public static final int et_age = 2131230977;
        public static final int et_nick_name = 2131230986;

        public static final int et_phone_num = 2131230989;
        public static final int btn_register = 2131230859;
        public static final int btn_wx_login = 2131230863;
        public static final int btn_forget_password = 2131230852;

        public static final int et_password = 2131230988;
        public static final int btn_jump_login = 2131230854;
        public static final int btn_login = 2131230855;
        public static final int btn_quick_login = 2131230858;

        public static final int tv_all_days = 2131231633;
        public static final int tv_get_numbs = 2131231661;
        public static final int tv_sign_num = 2131231698;
        public static final int ll_btn_sign_1 = 2131231222;
        public static final int ll_btn_sign_2 = 2131231223;
        public static final int ll_btn_sign_3 = 2131231224;
        public static final int iv_btn_sign_1 = 2131231135;
        public static final int iv_btn_sign_2 = 2131231136;
        public static final int iv_btn_sign_3 = 2131231137;
        public static final int ll_btn_date = 2131231212;
        public static final int ll_btn_sign = 2131231221;
        public static final int tv_btn_sign_rule = 2131231644;
        public static final int tv_btn_sign = 2131231643;
        public static final int tv_btn_date = 2131231640;
        public static final int main_sign_success = 2131231276;
        public static final int iv_image = 2131231153;
        public static final int iv_image_guide = 2131231154;
        public static final int tv_content = 2131231651;
        public static final int tv_btn_state = 2131231645;


        public static final int iv_gift_view = 2131231147;

        public static final int video_new = 2131231727;

        public static final int video_view = 2131231729;

        public static final int iv_question = 2131231165;

        public static final int et_content = 2131230981;

        public static final int ll_btn_user_info = 2131231225;
        public static final int ll_btn_read = 2131231218;
        public static final int ll_name = 2131231241;
        public static final int tv_born = 2131231639;
        public static final int tv_age = 2131231632;
        public static final int tv_sex = 2131231696;
        public static final int iv_sex = 2131231173;
        public static final int ll_btn_sex = 2131231220;
        public static final int et_name = 2131230985;
        public static final int ll_btn_age = 2131231211;
        public static final int tv_read_numbers = 2131231689;
        public static final int iv_book = 2131231123;
        public static final int tv_read_title = 2131231692;
        public static final int ll_btn_get = 2131231213;
        public static final int btn_exit = 2131230850;
        public static final int tv_read_numbs = 2131231690;
        public static final int tv_read_progress = 2131231691;
        public static final int pb_experience = 2131231381;
        public static final int ll_btn_nick_name = 2131231217;


        public static final int iv_header = 2131231149;
        public static final int rcv_tags = 2131231429;
        public static final int rcv_identitys = 2131231426;
        public static final int ll_container = 2131231228;
        public static final int tv_name = 2131231673;
        public static final int tv_num = 2131231676;

        public static final int rcv_list = 2131231427;

        public static final int rcv_prize = 2131231428;

        public static final int iv_btn_voice = 2131231138;
        public static final int iv_btn_next = 2131231132;

        public static final int iv_btn_search = 2131231133;

        public static final int iv_book_big = 2131231124;

        public static final int tv_book_name = 2131231637;

        public static final int ll_btn_setting = 2131231219;

        public static final int refreshLayout = 2131231432;

        public static final int loading = 2131231266;

        public static final int et_book_name = 2131230978;

        public static final int tv_bg = 2131231635;

        public static final int tv_nick_name = 2131231674;
        public static final int tv_sign = 2131231697;

        public static final int ll_btn_mine_sign = 2131231216;

        public static final int iv_select = 2131231171;

        public static final int tv_phone_number = 2131231678;

        public static final int btn_change_password = 2131230845;

        public static final int checkbox = 2131230886;

        public static final int iv_replay = 2131231168;

        public static final int tv_question = 2131231687;


        public static final int ll_btn_mine_guide = 2131231215;

        public static final int tv_question_title = 2131231688;

        public static final int ll_btn_mine_baby = 2131231214;

        public static final int iv_setting = 2131231172;

        public static final int btn_xieyi = 2131230864;

        public static final int iv_btn_everyday = 2131231130;

        public static final int iv_btn_header = 2131231131;

        public static final int ll_audio_container = 2131231206;

        public static final int iv_btn_begin = 2131231127;

        public static final int rl_container = 2131231451;

        public static final int ll_progress = 2131231248;

        public static final int tv_progress = 2131231683;

        public static final int iv_btn_cancel = 2131231129;

        public static final int main_change_baby = 2131231271;

        public static final int main_choose_gift = 2131231272;

        public static final int ll_bg = 2131231207;

        public static final int ll_delete = 2131231230;

        public static final int rbtn_boy = 2131231424;

        public static final int rbtn_girl = 2131231425;

        public static final int rl_btn_speek = 2131231449;

        public static final int iv_btn_select_pic = 2131231134;

        public static final int tv_content_video = 2131231652;

        public static final int tip_group = 2131231598;

        public static final int rl_btn_book_now = 2131231446;

        public static final int tv_mine_baby = 2131231669;

        public static final int rl_btn_select = 2131231448;

        public static final int iv_pic = 2131231160;

        public static final int rl_btn_jump = 2131231447;

        public static final int ll_select_container = 2131231252;

        public static final int tv_time = 2131231704;

        public static final int tv_tag = 2131231703;

        public static final int rl_progres = 2131231454;

        public static final int tv_sub_title = 2131231701;

        public static final int surface_view = 2131231554;

        public static final int ll_video_container = 2131231260;

        public static final int ll_warn = 2131231261;

        public static final int tv_btn_prize_mine = 2131231642;

        public static final int tv_btn_more = 2131231641;

        public static final int tv_warn = 2131231711;

        public static final int iv_result = 2131231169;

        public static final int frame = 2131231054;

        public static final int ll_edit = 2131231232;

        public static final int ll_set_moren = 2131231254;

        public static final int ll_top = 2131231258;

        public static final int rl_bg = 2131231444;

        public static final int rl_btn_begin = 2131231445;

        public static final int tv_btn_sure = 2131231646;
    }
	
	public static final class color {
		private color() {};

		public static final int spotlightBackground = 2131034831;
		
		public static final int main_color_4a4a4a = 2131034565;
		
	}
	
	public static final class drawable {
		private drawable() {};
		
	    public static final int main_answer_container = 2131165386;

        public static final int main_answer_top_bofang = 2131165387;

        public static final int main_bg_daodu_tip = 2131165388;

        public static final int main_bg_prize_has_gift = 2131165389;

        public static final int main_bg_prize_more_normal = 2131165390;
        public static final int main_bg_prize_more_select = 2131165391;

        public static final int main_bg_prize_normal = 2131165392;

        public static final int main_bg_voice_living = 2131165393;

        public static final int main_btn_answer_select_12 = 2131165394;
        public static final int main_btn_oval_answer_normal = 2131165395;
        public static final int main_btn_oval_answer_select = 2131165396;
        public static final int main_btn_oval_answer_select_select = 2131165397;
        public static final int main_btn_oval_answer_select_select_pic = 2131165398;
        public static final int main_btn_oval_dc = 2131165399;
        public static final int main_btn_oval_f1 = 2131165400;
        public static final int main_btn_oval_fff = 2131165401;
        public static final int main_btn_oval_fff_30 = 2131165402;
        public static final int main_btn_oval_yellow = 2131165403;

        public static final int main_home_oval_sign = 2131165404;
        public static final int main_mine_top = 2131165405;


	}
	
	public static final class layout {
		private layout() {};

        public static final int activity_answers = 2131427358;

        public static final int activity_ba_by_information = 2131427359;

        public static final int activity_ba_by_information_list = 2131427360;

        public static final int activity_ban_du_his = 2131427361;

        public static final int activity_forget_password = 2131427365;

        public static final int activity_guide_answers = 2131427366;

        public static final int activity_guide_answers_test = 2131427367;

        public static final int activity_guide_follow = 2131427368;

        public static final int activity_guide_read = 2131427369;

        public static final int activity_login = 2131427371;

        public static final int activity_login_by_phone_quick = 2131427372;

        public static final int activity_main = 2131427373;

        public static final int activity_prize_mine = 2131427374;

        public static final int activity_register = 2131427375;

        public static final int activity_set_baby = 2131427377;

        public static final int activity_set_identity = 2131427378;

        public static final int activity_sign = 2131427380;

        public static final int app_include_bottom_main = 2131427385;

        public static final int dialog_guide_page = 2131427419;

        public static final int dialog_jump_mini = 2131427421;

        public static final int dialog_news_test = 2131427424;

        public static final int dialog_prize_list = 2131427425;

        public static final int dialog_prize_preview = 2131427426;

        public static final int dialog_read_book = 2131427427;

        public static final int dialog_select_gif = 2131427430;

        public static final int dialog_sign = 2131427431;

        public static final int dialog_sign_rule = 2131427432;

        public static final int dialog_voice_gif = 2131427436;

        public static final int fragment_bandu_his = 2131427443;

        public static final int fragment_main_bandu = 2131427444;

        public static final int fragment_main_mine = 2131427445;

        public static final int include_item_answer_btn_select = 2131427446;

        public static final int include_item_answer_btn_select_pic = 2131427447;

        public static final int item_answer_pic_more = 2131427448;

        public static final int item_answer_pic_normal = 2131427449;

        public static final int item_answer_pic_select = 2131427450;

        public static final int item_answer_pic_text_more = 2131427451;

        public static final int item_answer_pic_text_normal = 2131427452;

        public static final int item_answer_pic_text_select = 2131427453;

        public static final int item_answer_pic_text_wrong = 2131427454;

        public static final int item_answer_pic_wrong = 2131427455;

        public static final int item_answer_text_more = 2131427456;

        public static final int item_answer_text_normal = 2131427457;

        public static final int item_answer_text_right = 2131427458;

        public static final int item_answer_text_wrong = 2131427459;

        public static final int item_baby_list_normal = 2131427460;

        public static final int item_baby_list_select = 2131427461;

        public static final int item_bandu = 2131427462;

        public static final int item_book = 2131427463;

        public static final int item_book_search_result = 2131427464;

        public static final int item_identity = 2131427465;

        public static final int item_identity_selec = 2131427466;

        public static final int item_prize = 2131427469;

        public static final int item_prize_mine = 2131427470;

        public static final int item_prize_more_normal = 2131427471;

        public static final int item_prize_more_select = 2131427472;

        public static final int item_prize_normal = 2131427473;

        public static final int item_prize_select = 2131427474;

        public static final int item_tags = 2131427475;

        public static final int login_bottom_xieyi_layout = 2131427478;

        public static final int view_search_list = 2131427613;
	}
	
	public static final class string {
		private string() {};

		public static final int main_login_splash = 2131755206;

        public static final int main_register_login = 2131755220;

        public static final int main_sign_get = 2131755225;

        public static final int main_search = 2131755224;

        public static final int edit_profile_update_avatar_faile = 2131755088;
        public static final int edit_profile_update_avatar_sucess = 2131755089;
        public static final int login_by_pass_or_code = 2131755167;
        public static final int main_answer_right_tip = 2131755194;
        public static final int main_answer_wrong_tip = 2131755195;
        public static final int main_can_not_answer_tip = 2131755196;
        public static final int main_check_error = 2131755197;
        public static final int main_find_pass = 2131755198;
        public static final int main_forget_pass = 2131755199;
        public static final int main_home_warn_text = 2131755200;
        public static final int main_home_warn_text_start = 2131755201;
        public static final int main_login_code = 2131755202;
        public static final int main_login_no_account = 2131755203;
        public static final int main_login_pass = 2131755204;
        public static final int main_login_register = 2131755205;
        public static final int main_login_xieyi = 2131755207;
        public static final int main_login_xieyi_content = 2131755208;
        public static final int main_no_answer_tip = 2131755209;
        public static final int main_open_vip_answer_tip = 2131755210;
        public static final int main_phone_error = 2131755211;
        public static final int main_read_text = 2131755212;
        public static final int main_register_account = 2131755213;
        public static final int main_register_get_code = 2131755214;
        public static final int main_register_get_code_again = 2131755215;
        public static final int main_register_hint_code = 2131755216;
        public static final int main_register_hint_pass = 2131755217;
        public static final int main_register_hint_pass_confirm = 2131755218;
        public static final int main_register_hint_phone = 2131755219;
        public static final int main_register_pass_erro = 2131755221;
        public static final int main_register_register = 2131755222;
        public static final int main_register_third_login = 2131755223;
        public static final int main_sign_had_get = 2131755226;
        public static final int main_sign_never = 2131755227;
        public static final int set_baby_title = 2131755382;
        public static final int set_identity_title = 2131755383;

	}
	
	public static final class mipmap {
		private mipmap() {};

		public static final int arrow = 2131558403;

        public static final int icon_gift = 2131558473;
        public static final int main_answer_select_gif = 2131558478;
        public static final int main_answer_select_gif_text = 2131558479;
        public static final int main_bg_dialog_prize_preview = 2131558480;
        public static final int main_bg_mine_top = 2131558481;
        public static final int main_bg_sign = 2131558482;

        public static final int main_bg_sign2 = 2131558483;

        public static final int main_bg_sign_dialog = 2131558484;

        public static final int main_bg_single_selec_normal = 2131558485;
        public static final int main_bg_single_selec_select = 2131558486;

        public static final int main_gift_voice = 2131558489;


        public static final int main_ic_gift_top_selec = 2131558501;

        public static final int main_ic_sign_home = 2131558521;
        public static final int main_ic_sign_more = 2131558522;

        public static final int main_ic_identity1 = 2131558503;
        public static final int main_ic_identity2 = 2131558504;
        public static final int main_ic_identity3 = 2131558505;
        public static final int main_ic_identity4 = 2131558506;
        public static final int main_ic_identity5 = 2131558507;
        public static final int main_ic_identity6 = 2131558508;
        public static final int main_ic_identity7 = 2131558509;
        public static final int main_ic_identity8 = 2131558510;

        public static final int main_ic_voice = 2131558527;
        public static final int main_ic_voice_no = 2131558528;
        public static final int main_icon_fennu = 2131558531;
        public static final int main_icon_haipa = 2131558532;
        public static final int main_icon_happy = 2131558533;
        public static final int main_icon_no_happy = 2131558535;


        public static final int main_play_replay = 2131558536;

        public static final int answer_voice = 2131558400;
        public static final int answers_ic_next = 2131558401;
        public static final int guide_ic_begin = 2131558436;
        public static final int guide_ic_jump = 2131558437;
        public static final int main_cancel_round = 2131558487;
        public static final int main_gif_voice_green = 2131558488;
        public static final int main_guide_hand = 2131558490;
        public static final int main_guide_next = 2131558491;
        public static final int main_home_all_bg = 2131558492;
        public static final int main_home_top_bg = 2131558493;
        public static final int main_ic_answer_logo = 2131558494;
        public static final int main_ic_answer_right = 2131558495;
        public static final int main_ic_answer_wrong = 2131558496;
        public static final int main_ic_bofang_yellow = 2131558497;
        public static final int main_ic_gift_choose = 2131558498;
        public static final int main_ic_gift_list = 2131558499;
        public static final int main_ic_gift_top_normal = 2131558500;
        public static final int main_ic_home_read_book = 2131558502;
        public static final int main_ic_mine_edit = 2131558511;
        public static final int main_ic_mine_jiangpin = 2131558512;
        public static final int main_ic_mine_setting = 2131558513;
        public static final int main_ic_mine_sign = 2131558514;
        public static final int main_ic_mine_yuedu = 2131558515;
        public static final int main_ic_paizi = 2131558516;
        public static final int main_ic_pic_selec_normal = 2131558517;
        public static final int main_ic_pic_selec_select = 2131558518;
        public static final int main_ic_prize = 2131558519;
        public static final int main_ic_single_selec_normal = 2131558523;
        public static final int main_ic_single_selec_select = 2131558524;
        public static final int main_ic_single_voice_normal = 2131558525;
        public static final int main_ic_single_voice_select = 2131558526;
        public static final int main_ic_voice_start = 2131558529;
        public static final int main_ic_warn = 2131558530;
        public static final int main_icon_jump_mini = 2131558534;
        public static final int public_ic_delete = 2131558572;
        public static final int public_ic_edit = 2131558573;
        public static final int public_ic_login_top = 2131558576;

	}
	
	public static final class raw {
		private raw() {};

		public static final int guide_up_slide = 2131689474;
	}
	
	public static final class xml {

        private xml() {};

        public static final int file_paths = 2131951618;

	}

}
