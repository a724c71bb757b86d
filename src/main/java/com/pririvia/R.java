package com.pririvia;

public final class R {

	public static final class string {
		public static final int address_content1 = 2131099648;
		public static final int address_content2 = 2131099649;
		public static final int address_content3 = 2131099650;
		public static final int address_content4 = 2131099651;
		public static final int address_content5 = 2131099652;
		public static final int address_title1 = 2131099653;
		public static final int address_title2 = 2131099654;
		public static final int address_title3 = 2131099655;
		public static final int address_title4 = 2131099656;
		public static final int address_title5 = 2131099657;
		public static final int all_photo = 2131099658;
		public static final int anjishi = 2131099659;
		public static final int ankangshi = 2131099660;
		public static final int anqingshi = 2131099661;
		public static final int anshangshi = 2131099662;
		public static final int anyangshi = 2131099663;
		public static final int aomenshi = 2131099664;

		public static final int app_name = 2131099665;
		public static final int app_name2 = 2131099666;

		public static final int asukeshi = 2131099667;
		public static final int banqiaoshi = 2131099668;
		public static final int baodingshi = 2131099669;
		public static final int baojishi = 2131099670;
		public static final int baotoushi = 2131099671;
		public static final int behalf_hospital = 2131099672;
		public static final int beihaishi = 2131099673;
		public static final int beijingshi = 2131099674;
		public static final int binjiangshi = 2131099675;
		public static final int binzhoushi = 2131099676;
		public static final int btn_agree = 2131099677;
		public static final int btn_no_agree = 2131099678;
		public static final int cangzhoushi = 2131099679;
		public static final int changchunshi = 2131099680;
		public static final int changdeshi = 2131099681;
		public static final int changhuashi = 2131099682;
		public static final int changjishi = 2131099683;
		public static final int changshashi = 2131099684;
		public static final int changshushi = 2131099685;
		public static final int changzhoushi = 2131099686;
		public static final int chaozhoushi = 2131099687;
		public static final int check_email = 2131099688;
		public static final int check_phone_number = 2131099689;
		public static final int check_phone_number_new = 2131099690;
		public static final int chengdeshi = 2131099691;
		public static final int chengdushi = 2131099692;

		public static final int chengmaixian = 2131099693;
		public static final int chonglishi = 2131099694;
		public static final int chongqingshi = 2131099695;
		public static final int chongzuoshi = 2131099696;
		public static final int chuzhoushi = 2131099697;
		public static final int cixishi = 2131099698;
		public static final int confirm_the_information_msg = 2131099699;
		
		public static final int content_privacy_protection_statement_china = 2131099700;
		public static final int content_privacy_protection_statement_service = 2131099701;
		public static final int create_new_contact_person = 2131099702;
		public static final int create_new_contact_person_new = 2131099703;
		public static final int crop_fail = 2131099704;
		public static final int crop_suc = 2131099705;
		public static final int dalianshi = 2131099706;
		public static final int dandongshi = 2131099707;
		public static final int danyangshi = 2131099708;
		public static final int daqingshi = 2131099709;
		public static final int datongshi = 2131099710;
		public static final int dongwanshi = 2131099711;
		public static final int dongxiangshi = 2131099712;
		public static final int dongyingshi = 2131099713;
		public static final int dunhuangshi = 2131099714;
		public static final int edit_letoff_photo_format = 2131099715;
		public static final int eerduosishi = 2131099716;

		public static final int empty_sdcard = 2131099717;
		public static final int enpinghsi = 2131099718;

		public static final int err_client = 2131099719;
		public static final int err_io = 2131099720;
		public static final int err_net = 2131099721;
		public static final int err_unsupport = 2131099722;
		public static final int errorpromptone = 2131099723;

		public static final int failure_msg = 2131099724;
		public static final int fenghuashi = 2131099725;
		public static final int folder_photo_size = 2131099726;

		public static final int format_empty_message = 2131099727;
		public static final int foshanshi = 2131099728;
		public static final int fuxunshi = 2131099729;
		public static final int fuzhoushi = 2131099730;

		public static final int gallery = 2131099731;
		public static final int ganzhoushi = 2131099732;
		public static final int gaoxiongshi = 2131099733;
		public static final int gejiushi = 2131099734;
		public static final int genxin = 2131099735;
		public static final int guanghanshi = 2131099736;
		public static final int guangyuanshi = 2131099737;
		public static final int guangzhoushi = 2131099738;
		public static final int guilinshi = 2131099739;
		public static final int guiyangshi = 2131099740;
		public static final int haerbinshi = 2131099741;
		public static final int haikoushi = 2131099742;
		public static final int hainingshi = 2131099743;
		public static final int hamishi = 2131099744;
		public static final int handanshi = 2131099745;
		public static final int hangzhoushi = 2131099746;
		public static final int haozhoushi = 2131099747;
		public static final int hefeishi = 2131099748;

		public static final int illegal_email_msg = 2131099759;
		public static final int illegal_mobile_msg = 2131099760;

		public static final int incomplete_contents = 2131099761;
		public static final int jiamusishi = 2131099762;
		public static final int jiangyinshi = 2131099763;
		public static final int jianshi = 2131099764;
		public static final int jiashangshi = 2131099765;
		public static final int jiaxingshi = 2131099766;
		public static final int jiayishi = 2131099767;
		public static final int jichengshi = 2131099768;
		public static final int jilinshi = 2131099769;
		public static final int jilongshi = 2131099770;
		public static final int jinanshi = 2131099771;
		public static final int jingjiangshi = 2131099772;
		public static final int jingningshi = 2131099773;
		public static final int jingzhoushi = 2131099774;
		public static final int jinhuashi = 2131099775;
		public static final int jiningshi = 2131099776;
		public static final int jinmenshi = 2131099777;
		public static final int jinzhoushi = 2131099778;
		public static final int jiujiangshi = 2131099779;
		public static final int jixishi = 2131099780;
		public static final int jiyuanshi = 2131099781;
		public static final int jizhongshi = 2131099782;
		public static final int jurongshi = 2131099783;

		public static final int leveleight = 2131099791;
		public static final int levelfive = 2131099792;
		public static final int levelfour = 2131099793;
		public static final int levelnine = 2131099794;
		public static final int levelone = 2131099795;
		public static final int levelother = 2131099796;
		public static final int levelseven = 2131099797;
		public static final int levelsix = 2131099798;
		public static final int levelthree = 2131099799;
		public static final int leveltwo = 2131099800;
		public static final int lianyungangshi = 2131099801;
		public static final int liaochengshi = 2131099802;
		public static final int linfenshi = 2131099803;
		public static final int linyishi = 2131099804;
		public static final int liuzhoushi = 2131099805;

		public static final int load_empty = 2131099806;
		public static final int longyanshi = 2131099807;
		public static final int luoyangshi = 2131099808;
		public static final int luzhoushi = 2131099809;
		public static final int lvmh_contact = 2131099810;
		public static final int maanshangshi = 2131099811;

		public static final int make_an_appointment = 2131099812;
		public static final int manage_customer_service = 2131099813;

		public static final int maxsize_zero_tip = 2131099814;
		public static final int meishanshi = 2131099815;
		public static final int meizhoushi = 2131099816;
		public static final int mianyangshi = 2131099817;

		public static final int more_privacy_protection_statement = 2131099818;
		public static final int most_used = 2131099819;
		public static final int nanchangshi = 2131099820;
		public static final int nanchongshi = 2131099821;
		public static final int nanjingshi = 2131099822;
		public static final int nanningshi = 2131099823;
		public static final int nanpingshi = 2131099824;
		public static final int nantongshi = 2131099825;
		public static final int nanyangshi = 2131099826;

		public static final int net_request = 2131099827;
		public static final int ningboshi = 2131099828;
		public static final int no_data = 2131099829;
		public static final int no_install_wechat = 2131099830;
		public static final int no_photo = 2131099831;

		public static final int open_gallery_fail = 2131099832;
		public static final int panjinshi = 2131099834;
		public static final int permissions_denied_tips = 2131099839;
		public static final int permissions_tips_gallery = 2131099840;
		public static final int photo_crop = 2131099841;

		public static final int photo_edit = 2131099842;
		public static final int photo_list_empty = 2131099843;
		public static final int pingdongshi = 2131099844;
		public static final int pixianshi = 2131099845;
		public static final int please_inputname = 2131099846;
		public static final int please_reopen_gf = 2131099847;

		public static final int pressAgain = 2131099848;
		public static final int preview = 2131099849;
		public static final int privacy_content1 = 2131099850;
		public static final int privacy_content2 = 2131099851;
		public static final int privacy_content3 = 2131099852;
		public static final int privacy_content4 = 2131099853;
		public static final int privacy_content5 = 2131099854;
		public static final int privacy_content6 = 2131099855;
		public static final int privacy_content7 = 2131099856;
		public static final int privacy_title = 2131099857;
		public static final int puershi = 2131099865;
		public static final int pull_to_refresh_pull_label = 2131099866;
		public static final int pull_to_refresh_pull_label_down = 2131099867;
		public static final int pull_to_refresh_refreshing_label = 2131099868;
		public static final int pull_to_refresh_release_label = 2131099869;
		public static final int pull_to_refresh_release_label_down = 2131099870;
		public static final int putianshi = 2131099871;
		public static final int puyangshi = 2131099872;
		public static final int qidongshi = 2131099873;
		public static final int qingdaoshi = 2131099874;
		public static final int qinghuangdaoshi = 2131099875;
		public static final int qingyuanshi = 2131099876;
		public static final int quanzhoushi = 2131099877;
		public static final int qujingshi = 2131099878;
		public static final int quxiao = 2131099879;
		public static final int quzhoushi = 2131099880;

		public static final int qzts = 2131099881;

		public static final int reserve_wrong_time = 2131099882;
		public static final int rizhaoshi = 2131099883;
		public static final int rizhazeshi = 2131099884;
		public static final int rugaoshi = 2131099885;
		public static final int ruianshi = 2131099886;
		public static final int sanchongshi = 2131099887;
		public static final int sanheshi = 2131099888;
		public static final int sanyahsi = 2131099889;

		public static final int saving = 2131099890;
		public static final int searchcontent_empty = 2131099891;

		public static final int select_max_tips = 2131099892;
		public static final int selected = 2131099893;
		public static final int send_mailfail = 2131099894;
		public static final int service_customer_service = 2131099895;
		public static final int shanghaishi = 2131099896;
		public static final int shangraoshi = 2131099897;
		public static final int shangrilashi = 2131099898;
		public static final int shangyushi = 2131099899;
		public static final int shantoushi = 2131099900;
		public static final int shanweishi = 2131099901;
		public static final int shaoxingshi = 2131099902;
		public static final int shengzhoushi = 2131099903;
		public static final int shenyangshi = 2131099904;
		public static final int shenzhen_appointment_msg = 2131099905;
		public static final int shenzhenshi = 2131099906;
		public static final int shijiazhuangshi = 2131099907;
		public static final int shishishi = 2131099908;

		public static final int show_error_time = 2131099909;
		public static final int shundeshi = 2131099910;
		public static final int shuozhoushi = 2131099911;
		public static final int songyuanshi = 2131099912;

		public static final int success_forauto = 2131099913;
		public static final int success_msg = 2131099914;
		public static final int suiningshi = 2131099915;
		public static final int support_language = 2131099916;
		public static final int suzhoushi = 2131099917;
		public static final int taianshi = 2131099918;
		public static final int taibeishi = 2131099919;
		public static final int taicangshi = 2131099920;
		public static final int tainanshi = 2131099921;
		public static final int taishanshi = 2131099922;
		public static final int taiwan = 2131099923;
		public static final int taiyuanshi = 2131099924;
		public static final int taizhongshi = 2131099925;
		public static final int taizhoushi = 2131099926;
		public static final int take_photo_fail = 2131099927;
		public static final int tangzhoushi = 2131099928;
		public static final int taoyuanshi = 2131099929;
		public static final int tianjinshi = 2131099930;
		public static final int tip_apply_claim_success = 2131099931;

		public static final int title_activity_benefit_and_rider = 2131099935;
		public static final int tongchuanshi = 2131099936;
		public static final int tongxianghsi = 2131099937;
		public static final int ui_applicate_claim = 2131099964;
		public static final int ui_apply_appointment = 2131099965;
		public static final int ui_apply_claim_tip1 = 2131099966;
		public static final int ui_apply_claim_tip2 = 2131099967;
		public static final int ui_apply_for_claims = 2131099968;
		public static final int ui_apply_no_camer = 2131099969;
		public static final int ui_apply_no_image = 2131099970;

		public static final int ui_24h7_authorization_phone = 2131099938;
		public static final int ui_24h_phone = 2131099939;
		public static final int ui_Arabic = 2131099940;
		public static final int ui_Burmese = 2131099941;
		public static final int ui_Indonesian = 2131099942;
		public static final int ui_Italian = 2131099943;
		public static final int ui_Mongolian = 2131099944;
		public static final int ui_PatternPassWordAfter = 2131099945;
		public static final int ui_PatternPassWordBefor = 2131099946;
		public static final int ui_Pharmacy_direct_payment = 2131099947;
		public static final int ui_Pharmacy_direct_payment_en = 2131099948;
		public static final int ui_Swedish = 2131099949;
		public static final int ui_Vietnamese = 2131099950;
		public static final int ui_about_msh = 2131099951;
		public static final int ui_address = 2131099952;

		public static final int ui_alert_no = 2131099953;
		public static final int ui_alert_ok = 2131099954;
		public static final int ui_alert_permission = 2131099955;
		public static final int ui_alert_permission_location = 2131099956;
		public static final int ui_alert_permission_no_location = 2131099957;
		public static final int ui_alert_prompt = 2131099958;
		public static final int ui_alert_setting = 2131099959;
		public static final int ui_alipay = 2131099960;
		public static final int ui_all = 2131099961;
		public static final int ui_annual_limit = 2131099962;
		public static final int ui_ap = 2131099963;
		public static final int ui_april = 2131099971;
		public static final int ui_au = 2131099972;
		public static final int ui_august = 2131099973;
		public static final int ui_aut_apply = 2131099974;
		public static final int ui_aut_approved = 2131099975;
		public static final int ui_aut_approved_cost = 2131099976;
		public static final int ui_aut_choose_from_album = 2131099977;
		public static final int ui_aut_cny = 2131099978;
		public static final int ui_aut_co_payment = 2131099979;
		public static final int ui_aut_contact = 2131099980;
		public static final int ui_aut_contact_email = 2131099981;
		public static final int ui_aut_contact_gx = 2131099982;
		public static final int ui_aut_contact_number = 2131099983;
		public static final int ui_aut_contact_person = 2131099984;
		public static final int ui_aut_contact_tel_number = 2131099985;
		public static final int ui_aut_contacts = 2131099986;
		public static final int ui_aut_day = 2131099987;
		public static final int ui_aut_daycase = 2131099988;
		public static final int ui_aut_deductible = 2131099989;
		public static final int ui_aut_discount = 2131099990;
		public static final int ui_aut_enter_contact_email = 2131099991;
		public static final int ui_aut_enter_contact_name = 2131099992;
		public static final int ui_aut_enter_contact_telephone = 2131099993;
		public static final int ui_aut_enter_estimated_cost = 2131099994;
		public static final int ui_aut_enter_estimated_cost_length = 2131099995;

		public static final int pay_successed = 2131099838;
		public static final int order_creating = 2131099833;
		public static final int pay_confirming = 2131099836;
		
		public static final int pay_failed = 2131099837;
		public static final int tip_login = 2131099933;
		public static final int pay_cancel = 2131099835;
		public static final int tip_commiting = 2131099932;
		public static final int tip_paying = 2131099934;
		
		public static final int privacy_title1 = 2131099858;
		public static final int privacy_title2 = 2131099859;
		public static final int privacy_title3 = 2131099860;
		public static final int privacy_title4 = 2131099861;
		public static final int privacy_title5 = 2131099862;
		public static final int privacy_title6 = 2131099863;
		public static final int privacy_title7 = 2131099864;
		
		public static final int hengshuishi = 2131099749;
		public static final int heshanshi = 2131099750;
		public static final int heyuanshi = 2131099751;
		public static final int huaianshi = 2131099752;
		public static final int huaibeishi = 2131099753;
		public static final int huangshanshi = 2131099754;
		public static final int huangshishi = 2131099755;
		public static final int huhehaote = 2131099756;
		public static final int huizhoushi = 2131099757;
		public static final int huzhoushi = 2131099758;
		public static final int kuerleshi = 2131099784;
		public static final int kunmingshi = 2131099785;
		public static final int kunshangshi = 2131099786;
		public static final int laiwushi = 2131099787;
		public static final int langfangshi = 2131099788;
		public static final int lanzhoushi = 2131099789;
		public static final int lasashi = 2131099790;
	}

	public static final class xml {
		public static final int filepaths = 2131034112;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131230720;
		public static final int AppTheme = 2131230721;
		public static final int DialogNoAnimation = 2131230722;
		public static final int DialogStyles = 2131230723;
		public static final int ShakeDialogStyle = 2131230724;
		public static final int Theme_Translucent = 2131230725;
		public static final int black_about_content_style = 2131230726;
		public static final int black_about_title_style = 2131230727;
		public static final int blueGreyStyle = 2131230728;
		public static final int inputStyle = 2131230729;
		public static final int myBottomStyle = 2131230730;
		public static final int myTopStyle = 2131230731;
	}

	public static final class styleable {
		public static final int[] HorizontalListView = { 
		16842976, 16843049, 16843685, 2130771972 
		};
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;
		public static final int[] GFFloatingActionButton = { 
			2130771968, 2130771969, 2130771970, 2130771971 
		};
		public static final int GFFloatingActionButton_fabColorPressed = 0;
		public static final int GFFloatingActionButton_fabColorNormal = 1;
		public static final int GFFloatingActionButton_fabIcon = 2;
		public static final int GFFloatingActionButton_fabTitle = 3;

		public static final int[] ScrollBar = { 2130771994, 2130771995, 2130771996, 2130771997 };
		public static final int ScrollBar_sb_handlerColor = 0;
		public static final int ScrollBar_sb_indicatorColor = 1;
		public static final int ScrollBar_sb_indicatorTextColor = 2;
		public static final int ScrollBar_sb_horizontal = 3;
		public static final int[] MyImageView = { 2130771973, 2130771974 };
		public static final int MyImageView_hightweight = 0;
		public static final int MyImageView_widthtweight = 1;
		
		public static final int[] PullToRefresh = { 
		2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
				2130771983,
				2130771984, 2130771985, 2130771986,
				2130771987, 2130771988, 2130771989,
				2130771990, 2130771991, 2130771992, 2130771993 };

		
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;

		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int PullToRefresh_ptrAnimationStyle = 12;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;

    	public static final int PullToRefresh_ptrDrawableTop = 17;

		public static final int PullToRefresh_ptrDrawableBottom = 18;
	}
	
}
