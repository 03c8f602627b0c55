package com.dorritro.creatbotmoblie;

public final class R {
  private R() {}

  public static final class anim {
    public static final int nav_fade_in = 2130772021;

    public static final int nav_fade_out = 2130772022;

    public static final int nav_slide_in = 2130772023;

    public static final int nav_slide_out = 2130772024;

    private anim() {}
  }

  public static final class array {
    public static final int taskResultCount = 2130903040;

    private array() {}
  }

  public static final class attr {
    public static final int behind_swiped_item_bg_color = 2130968701;

    public static final int behind_swiped_item_bg_color_secondary = 2130968702;

    public static final int behind_swiped_item_custom_layout = 2130968703;

    public static final int behind_swiped_item_custom_layout_secondary = 2130968704;

    public static final int behind_swiped_item_icon = 2130968705;

    public static final int behind_swiped_item_icon_centered = 2130968706;

    public static final int behind_swiped_item_icon_margin = 2130968707;

    public static final int behind_swiped_item_icon_secondary = 2130968708;

    public static final int clearDrawable = 2130968813;

    public static final int currentTextNum = 2130968971;

    public static final int divider = 2130969005;

    public static final int editFrameColor = 2130969037;

    public static final int editFrameStyle = 2130969038;

    public static final int elDuration = 2130969042;

    public static final int elExpanded = 2130969043;

    public static final int elOrientation = 2130969044;

    public static final int elParallax = 2130969045;

    public static final int icon = 2130969242;

    public static final int invisibleDrawable = 2130969270;

    public static final int item_layout = 2130969305;

    public static final int load_clickable = 2130969425;

    public static final int load_current_status = 2130969426;

    public static final int load_default_loading_color = 2130969427;

    public static final int load_empty_clickable = 2130969428;

    public static final int load_error_net_clickable = 2130969429;

    public static final int load_fail_clickable = 2130969430;

    public static final int load_gravity = 2130969431;

    public static final int load_image_color = 2130969432;

    public static final int load_image_color_empty = 2130969433;

    public static final int load_image_color_empty_enabled = 2130969434;

    public static final int load_image_color_enabled = 2130969435;

    public static final int load_image_color_error_net = 2130969436;

    public static final int load_image_color_error_net_enabled = 2130969437;

    public static final int load_image_color_fail = 2130969438;

    public static final int load_image_color_fail_enabled = 2130969439;

    public static final int load_image_empty = 2130969440;

    public static final int load_image_error_net = 2130969441;

    public static final int load_image_fail = 2130969442;

    public static final int load_image_height = 2130969443;

    public static final int load_image_margin = 2130969444;

    public static final int load_image_margin_bottom = 2130969445;

    public static final int load_image_margin_left = 2130969446;

    public static final int load_image_margin_right = 2130969447;

    public static final int load_image_margin_top = 2130969448;

    public static final int load_image_text_gravity = 2130969449;

    public static final int load_image_text_margin = 2130969450;

    public static final int load_image_text_margin_bottom = 2130969451;

    public static final int load_image_text_margin_left = 2130969452;

    public static final int load_image_text_margin_right = 2130969453;

    public static final int load_image_text_margin_top = 2130969454;

    public static final int load_image_width = 2130969455;

    public static final int load_loading_clickable = 2130969456;

    public static final int load_loading_gravity = 2130969457;

    public static final int load_loading_height = 2130969458;

    public static final int load_loading_margin = 2130969459;

    public static final int load_loading_margin_bottom = 2130969460;

    public static final int load_loading_margin_left = 2130969461;

    public static final int load_loading_margin_right = 2130969462;

    public static final int load_loading_margin_top = 2130969463;

    public static final int load_loading_width = 2130969464;

    public static final int load_margin = 2130969465;

    public static final int load_margin_bottom = 2130969466;

    public static final int load_margin_left = 2130969467;

    public static final int load_margin_right = 2130969468;

    public static final int load_margin_top = 2130969469;

    public static final int load_text_color = 2130969470;

    public static final int load_text_color_empty = 2130969471;

    public static final int load_text_color_error_net = 2130969472;

    public static final int load_text_color_fail = 2130969473;

    public static final int load_text_empty = 2130969474;

    public static final int load_text_error_net = 2130969475;

    public static final int load_text_fail = 2130969476;

    public static final int load_text_margin = 2130969477;

    public static final int load_text_margin_bottom = 2130969478;

    public static final int load_text_margin_left = 2130969479;

    public static final int load_text_margin_right = 2130969480;

    public static final int load_text_margin_top = 2130969481;

    public static final int load_text_size = 2130969482;

    public static final int long_press_to_start_dragging = 2130969487;

    public static final int search_bar_edit_bankgroud = 2130969778;

    public static final int swiped_item_opacity_fades_on_swiping = 2130969954;

    public static final int textNum = 2130970049;

    public static final int visibleDrawable = 2130970154;

    public static final int visibleDrawableSpacing = 2130970155;

    public static final int visibleDrawableWidth = 2130970156;

    private attr() {}
  }

  public static final class color {
    public static final int black = 2131099681;

    public static final int black_10 = 2131099682;

    public static final int black_333 = 2131099683;

    public static final int black_50 = 2131099684;

    public static final int black_666 = 2131099685;

    public static final int blue = 2131099687;

    public static final int blue_progress = 2131099688;

    public static final int btn_focused = 2131099695;

    public static final int btn_normal = 2131099696;

    public static final int c666_5a7dfd = 2131099699;

    public static final int c666_5f76fd = 2131099700;

    public static final int c999_000 = 2131099701;

    public static final int cold_blue = 2131099708;

    public static final int colorAccen1t = 2131099709;

    public static final int colorAccent = 2131099710;

    public static final int colorPrimary = 2131099711;

    public static final int coms_active = 2131099724;

    public static final int device_bg = 2131099766;

    public static final int gray = 2131099777;

    public static final int gray_999 = 2131099778;

    public static final int gray_aaa = 2131099779;

    public static final int gray_bbb = 2131099780;

    public static final int gray_ccc = 2131099781;

    public static final int gray_eee = 2131099782;

    public static final int green_06d = 2131099783;

    public static final int hot_red = 2131099787;

    public static final int keyboard_item = 2131099788;

    public static final int keyboard_item_pressed = 2131099789;

    public static final int light_gary = 2131099790;

    public static final int line = 2131099791;

    public static final int main_device_is_online_text_color = 2131100227;

    public static final int nav_bg = 2131100447;

    public static final int orange = 2131100451;

    public static final int pressed = 2131100452;

    public static final int purple_200 = 2131100461;

    public static final int purple_500 = 2131100462;

    public static final int purple_700 = 2131100463;

    public static final int shadow = 2131100474;

    public static final int shadow_stroke = 2131100475;

    public static final int status_error = 2131100476;

    public static final int status_normal = 2131100477;

    public static final int switch_text_selector = 2131100478;

    public static final int teal_200 = 2131100485;

    public static final int teal_700 = 2131100486;

    public static final int temp_up = 2131100487;

    public static final int text_gray = 2131100488;

    public static final int transparent = 2131100491;

    public static final int white = 2131100494;

    public static final int white_al = 2131100495;

    public static final int white_bg = 2131100496;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131165265;

    public static final int activity_vertical_margin = 2131165266;

    public static final int cell_space = 2131165271;

    public static final int d0_5_dp = 2131165280;

    public static final int d0_dp = 2131165281;

    public static final int d100_dp = 2131165282;

    public static final int d101_dp = 2131165283;

    public static final int d102_dp = 2131165284;

    public static final int d103_dp = 2131165285;

    public static final int d104_dp = 2131165286;

    public static final int d105_dp = 2131165287;

    public static final int d106_dp = 2131165288;

    public static final int d107_dp = 2131165289;

    public static final int d108_dp = 2131165290;

    public static final int d109_dp = 2131165291;

    public static final int d10_5_dp = 2131165292;

    public static final int d10_dp = 2131165293;

    public static final int d110_dp = 2131165294;

    public static final int d111_dp = 2131165295;

    public static final int d112_dp = 2131165296;

    public static final int d113_dp = 2131165297;

    public static final int d114_dp = 2131165298;

    public static final int d115_dp = 2131165299;

    public static final int d116_dp = 2131165300;

    public static final int d117_dp = 2131165301;

    public static final int d118_dp = 2131165302;

    public static final int d119_dp = 2131165303;

    public static final int d11_5_dp = 2131165304;

    public static final int d11_dp = 2131165305;

    public static final int d120_dp = 2131165306;

    public static final int d121_dp = 2131165307;

    public static final int d122_dp = 2131165308;

    public static final int d123_dp = 2131165309;

    public static final int d124_dp = 2131165310;

    public static final int d125_dp = 2131165311;

    public static final int d126_dp = 2131165312;

    public static final int d127_dp = 2131165313;

    public static final int d128_dp = 2131165314;

    public static final int d129_dp = 2131165315;

    public static final int d12_5_dp = 2131165316;

    public static final int d12_dp = 2131165317;

    public static final int d130_dp = 2131165318;

    public static final int d131_dp = 2131165319;

    public static final int d132_dp = 2131165320;

    public static final int d133_dp = 2131165321;

    public static final int d134_dp = 2131165322;

    public static final int d135_dp = 2131165323;

    public static final int d136_dp = 2131165324;

    public static final int d137_dp = 2131165325;

    public static final int d138_dp = 2131165326;

    public static final int d139_dp = 2131165327;

    public static final int d13_5_dp = 2131165328;

    public static final int d13_dp = 2131165329;

    public static final int d140_dp = 2131165330;

    public static final int d141_dp = 2131165331;

    public static final int d142_dp = 2131165332;

    public static final int d143_dp = 2131165333;

    public static final int d144_dp = 2131165334;

    public static final int d145_dp = 2131165335;

    public static final int d146_dp = 2131165336;

    public static final int d147_dp = 2131165337;

    public static final int d148_dp = 2131165338;

    public static final int d149_dp = 2131165339;

    public static final int d14_5_dp = 2131165340;

    public static final int d14_dp = 2131165341;

    public static final int d150_dp = 2131165342;

    public static final int d151_dp = 2131165343;

    public static final int d152_dp = 2131165344;

    public static final int d153_dp = 2131165345;

    public static final int d154_dp = 2131165346;

    public static final int d155_dp = 2131165347;

    public static final int d156_dp = 2131165348;

    public static final int d157_dp = 2131165349;

    public static final int d158_dp = 2131165350;

    public static final int d159_dp = 2131165351;

    public static final int d15_5_dp = 2131165352;

    public static final int d15_dp = 2131165353;

    public static final int d160_dp = 2131165354;

    public static final int d161_dp = 2131165355;

    public static final int d162_dp = 2131165356;

    public static final int d163_dp = 2131165357;

    public static final int d164_dp = 2131165358;

    public static final int d165_dp = 2131165359;

    public static final int d166_dp = 2131165360;

    public static final int d167_dp = 2131165361;

    public static final int d168_dp = 2131165362;

    public static final int d169_dp = 2131165363;

    public static final int d16_5_dp = 2131165364;

    public static final int d16_dp = 2131165365;

    public static final int d170_dp = 2131165366;

    public static final int d171_dp = 2131165367;

    public static final int d172_dp = 2131165368;

    public static final int d173_dp = 2131165369;

    public static final int d174_dp = 2131165370;

    public static final int d175_dp = 2131165371;

    public static final int d176_dp = 2131165372;

    public static final int d177_dp = 2131165373;

    public static final int d178_dp = 2131165374;

    public static final int d179_dp = 2131165375;

    public static final int d17_5_dp = 2131165376;

    public static final int d17_dp = 2131165377;

    public static final int d180_dp = 2131165378;

    public static final int d181_dp = 2131165379;

    public static final int d182_dp = 2131165380;

    public static final int d183_dp = 2131165381;

    public static final int d184_dp = 2131165382;

    public static final int d185_dp = 2131165383;

    public static final int d186_dp = 2131165384;

    public static final int d187_dp = 2131165385;

    public static final int d188_dp = 2131165386;

    public static final int d189_dp = 2131165387;

    public static final int d18_5_dp = 2131165388;

    public static final int d18_dp = 2131165389;

    public static final int d190_dp = 2131165390;

    public static final int d191_dp = 2131165391;

    public static final int d192_dp = 2131165392;

    public static final int d193_dp = 2131165393;

    public static final int d194_dp = 2131165394;

    public static final int d195_dp = 2131165395;

    public static final int d196_dp = 2131165396;

    public static final int d197_dp = 2131165397;

    public static final int d198_dp = 2131165398;

    public static final int d199_dp = 2131165399;

    public static final int d19_5_dp = 2131165400;

    public static final int d19_dp = 2131165401;

    public static final int d1_5_dp = 2131165402;

    public static final int d1_dp = 2131165403;

    public static final int d200_dp = 2131165404;

    public static final int d201_dp = 2131165405;

    public static final int d202_dp = 2131165406;

    public static final int d203_dp = 2131165407;

    public static final int d204_dp = 2131165408;

    public static final int d205_dp = 2131165409;

    public static final int d206_dp = 2131165410;

    public static final int d207_dp = 2131165411;

    public static final int d208_dp = 2131165412;

    public static final int d209_dp = 2131165413;

    public static final int d20_5_dp = 2131165414;

    public static final int d20_dp = 2131165415;

    public static final int d210_dp = 2131165416;

    public static final int d211_dp = 2131165417;

    public static final int d212_dp = 2131165418;

    public static final int d213_dp = 2131165419;

    public static final int d214_dp = 2131165420;

    public static final int d215_dp = 2131165421;

    public static final int d216_dp = 2131165422;

    public static final int d217_dp = 2131165423;

    public static final int d218_dp = 2131165424;

    public static final int d219_dp = 2131165425;

    public static final int d21_5_dp = 2131165426;

    public static final int d21_dp = 2131165427;

    public static final int d220_dp = 2131165428;

    public static final int d221_dp = 2131165429;

    public static final int d222_dp = 2131165430;

    public static final int d223_dp = 2131165431;

    public static final int d224_dp = 2131165432;

    public static final int d225_dp = 2131165433;

    public static final int d226_dp = 2131165434;

    public static final int d227_dp = 2131165435;

    public static final int d228_dp = 2131165436;

    public static final int d229_dp = 2131165437;

    public static final int d22_5_dp = 2131165438;

    public static final int d22_dp = 2131165439;

    public static final int d230_dp = 2131165440;

    public static final int d231_dp = 2131165441;

    public static final int d232_dp = 2131165442;

    public static final int d233_dp = 2131165443;

    public static final int d234_dp = 2131165444;

    public static final int d235_dp = 2131165445;

    public static final int d236_dp = 2131165446;

    public static final int d237_dp = 2131165447;

    public static final int d238_dp = 2131165448;

    public static final int d239_dp = 2131165449;

    public static final int d23_5_dp = 2131165450;

    public static final int d23_dp = 2131165451;

    public static final int d240_dp = 2131165452;

    public static final int d241_dp = 2131165453;

    public static final int d242_dp = 2131165454;

    public static final int d243_dp = 2131165455;

    public static final int d244_dp = 2131165456;

    public static final int d245_dp = 2131165457;

    public static final int d246_dp = 2131165458;

    public static final int d247_dp = 2131165459;

    public static final int d248_dp = 2131165460;

    public static final int d249_dp = 2131165461;

    public static final int d24_5_dp = 2131165462;

    public static final int d24_dp = 2131165463;

    public static final int d250_dp = 2131165464;

    public static final int d251_dp = 2131165465;

    public static final int d252_dp = 2131165466;

    public static final int d253_dp = 2131165467;

    public static final int d254_dp = 2131165468;

    public static final int d255_dp = 2131165469;

    public static final int d256_dp = 2131165470;

    public static final int d257_dp = 2131165471;

    public static final int d258_dp = 2131165472;

    public static final int d259_dp = 2131165473;

    public static final int d25_5_dp = 2131165474;

    public static final int d25_dp = 2131165475;

    public static final int d260_dp = 2131165476;

    public static final int d261_dp = 2131165477;

    public static final int d262_dp = 2131165478;

    public static final int d263_dp = 2131165479;

    public static final int d264_dp = 2131165480;

    public static final int d265_dp = 2131165481;

    public static final int d266_dp = 2131165482;

    public static final int d267_dp = 2131165483;

    public static final int d268_dp = 2131165484;

    public static final int d269_dp = 2131165485;

    public static final int d26_5_dp = 2131165486;

    public static final int d26_dp = 2131165487;

    public static final int d270_dp = 2131165488;

    public static final int d271_dp = 2131165489;

    public static final int d272_dp = 2131165490;

    public static final int d273_dp = 2131165491;

    public static final int d274_dp = 2131165492;

    public static final int d275_dp = 2131165493;

    public static final int d276_dp = 2131165494;

    public static final int d277_dp = 2131165495;

    public static final int d278_dp = 2131165496;

    public static final int d279_dp = 2131165497;

    public static final int d27_5_dp = 2131165498;

    public static final int d27_dp = 2131165499;

    public static final int d280_dp = 2131165500;

    public static final int d281_dp = 2131165501;

    public static final int d282_dp = 2131165502;

    public static final int d283_dp = 2131165503;

    public static final int d284_dp = 2131165504;

    public static final int d285_dp = 2131165505;

    public static final int d286_dp = 2131165506;

    public static final int d287_dp = 2131165507;

    public static final int d288_dp = 2131165508;

    public static final int d289_dp = 2131165509;

    public static final int d28_5_dp = 2131165510;

    public static final int d28_dp = 2131165511;

    public static final int d290_dp = 2131165512;

    public static final int d291_dp = 2131165513;

    public static final int d292_dp = 2131165514;

    public static final int d293_dp = 2131165515;

    public static final int d294_dp = 2131165516;

    public static final int d295_dp = 2131165517;

    public static final int d296_dp = 2131165518;

    public static final int d297_dp = 2131165519;

    public static final int d298_dp = 2131165520;

    public static final int d299_dp = 2131165521;

    public static final int d29_5_dp = 2131165522;

    public static final int d29_dp = 2131165523;

    public static final int d2_5_dp = 2131165524;

    public static final int d2_dp = 2131165525;

    public static final int d300_dp = 2131165526;

    public static final int d301_dp = 2131165527;

    public static final int d302_dp = 2131165528;

    public static final int d303_dp = 2131165529;

    public static final int d304_dp = 2131165530;

    public static final int d305_dp = 2131165531;

    public static final int d306_dp = 2131165532;

    public static final int d307_dp = 2131165533;

    public static final int d308_dp = 2131165534;

    public static final int d309_dp = 2131165535;

    public static final int d30_dp = 2131165536;

    public static final int d310_dp = 2131165537;

    public static final int d311_dp = 2131165538;

    public static final int d312_dp = 2131165539;

    public static final int d313_dp = 2131165540;

    public static final int d314_dp = 2131165541;

    public static final int d315_dp = 2131165542;

    public static final int d316_dp = 2131165543;

    public static final int d317_dp = 2131165544;

    public static final int d318_dp = 2131165545;

    public static final int d319_dp = 2131165546;

    public static final int d31_dp = 2131165547;

    public static final int d320_dp = 2131165548;

    public static final int d321_dp = 2131165549;

    public static final int d322_dp = 2131165550;

    public static final int d323_dp = 2131165551;

    public static final int d324_dp = 2131165552;

    public static final int d325_dp = 2131165553;

    public static final int d326_dp = 2131165554;

    public static final int d327_dp = 2131165555;

    public static final int d328_dp = 2131165556;

    public static final int d329_dp = 2131165557;

    public static final int d32_dp = 2131165558;

    public static final int d330_dp = 2131165559;

    public static final int d331_dp = 2131165560;

    public static final int d332_dp = 2131165561;

    public static final int d333_dp = 2131165562;

    public static final int d334_dp = 2131165563;

    public static final int d335_dp = 2131165564;

    public static final int d336_dp = 2131165565;

    public static final int d337_dp = 2131165566;

    public static final int d338_dp = 2131165567;

    public static final int d339_dp = 2131165568;

    public static final int d33_dp = 2131165569;

    public static final int d340_dp = 2131165570;

    public static final int d341_dp = 2131165571;

    public static final int d342_dp = 2131165572;

    public static final int d343_dp = 2131165573;

    public static final int d344_dp = 2131165574;

    public static final int d345_dp = 2131165575;

    public static final int d346_dp = 2131165576;

    public static final int d347_dp = 2131165577;

    public static final int d348_dp = 2131165578;

    public static final int d349_dp = 2131165579;

    public static final int d34_dp = 2131165580;

    public static final int d350_dp = 2131165581;

    public static final int d351_dp = 2131165582;

    public static final int d352_dp = 2131165583;

    public static final int d353_dp = 2131165584;

    public static final int d354_dp = 2131165585;

    public static final int d355_dp = 2131165586;

    public static final int d356_dp = 2131165587;

    public static final int d357_dp = 2131165588;

    public static final int d358_dp = 2131165589;

    public static final int d359_dp = 2131165590;

    public static final int d35_dp = 2131165591;

    public static final int d360_dp = 2131165592;

    public static final int d361_dp = 2131165593;

    public static final int d362_dp = 2131165594;

    public static final int d363_dp = 2131165595;

    public static final int d364_dp = 2131165596;

    public static final int d365_dp = 2131165597;

    public static final int d366_dp = 2131165598;

    public static final int d367_dp = 2131165599;

    public static final int d368_dp = 2131165600;

    public static final int d369_dp = 2131165601;

    public static final int d36_dp = 2131165602;

    public static final int d370_dp = 2131165603;

    public static final int d371_dp = 2131165604;

    public static final int d372_dp = 2131165605;

    public static final int d373_dp = 2131165606;

    public static final int d374_dp = 2131165607;

    public static final int d375_dp = 2131165608;

    public static final int d376_dp = 2131165609;

    public static final int d377_dp = 2131165610;

    public static final int d378_dp = 2131165611;

    public static final int d379_dp = 2131165612;

    public static final int d37_dp = 2131165613;

    public static final int d380_dp = 2131165614;

    public static final int d381_dp = 2131165615;

    public static final int d382_dp = 2131165616;

    public static final int d383_dp = 2131165617;

    public static final int d384_dp = 2131165618;

    public static final int d385_dp = 2131165619;

    public static final int d386_dp = 2131165620;

    public static final int d387_dp = 2131165621;

    public static final int d388_dp = 2131165622;

    public static final int d389_dp = 2131165623;

    public static final int d38_dp = 2131165624;

    public static final int d390_dp = 2131165625;

    public static final int d391_dp = 2131165626;

    public static final int d392_dp = 2131165627;

    public static final int d393_dp = 2131165628;

    public static final int d394_dp = 2131165629;

    public static final int d395_dp = 2131165630;

    public static final int d396_dp = 2131165631;

    public static final int d397_dp = 2131165632;

    public static final int d398_dp = 2131165633;

    public static final int d399_dp = 2131165634;

    public static final int d39_dp = 2131165635;

    public static final int d3_5_dp = 2131165636;

    public static final int d3_dp = 2131165637;

    public static final int d400_dp = 2131165638;

    public static final int d401_dp = 2131165639;

    public static final int d402_dp = 2131165640;

    public static final int d403_dp = 2131165641;

    public static final int d404_dp = 2131165642;

    public static final int d405_dp = 2131165643;

    public static final int d406_dp = 2131165644;

    public static final int d407_dp = 2131165645;

    public static final int d408_dp = 2131165646;

    public static final int d409_dp = 2131165647;

    public static final int d40_dp = 2131165648;

    public static final int d410_dp = 2131165649;

    public static final int d411_dp = 2131165650;

    public static final int d412_dp = 2131165651;

    public static final int d413_dp = 2131165652;

    public static final int d414_dp = 2131165653;

    public static final int d415_dp = 2131165654;

    public static final int d416_dp = 2131165655;

    public static final int d417_dp = 2131165656;

    public static final int d418_dp = 2131165657;

    public static final int d419_dp = 2131165658;

    public static final int d41_dp = 2131165659;

    public static final int d420_dp = 2131165660;

    public static final int d421_dp = 2131165661;

    public static final int d422_dp = 2131165662;

    public static final int d423_dp = 2131165663;

    public static final int d424_dp = 2131165664;

    public static final int d425_dp = 2131165665;

    public static final int d426_dp = 2131165666;

    public static final int d427_dp = 2131165667;

    public static final int d428_dp = 2131165668;

    public static final int d429_dp = 2131165669;

    public static final int d42_dp = 2131165670;

    public static final int d430_dp = 2131165671;

    public static final int d431_dp = 2131165672;

    public static final int d432_dp = 2131165673;

    public static final int d433_dp = 2131165674;

    public static final int d434_dp = 2131165675;

    public static final int d435_dp = 2131165676;

    public static final int d436_dp = 2131165677;

    public static final int d437_dp = 2131165678;

    public static final int d438_dp = 2131165679;

    public static final int d439_dp = 2131165680;

    public static final int d43_dp = 2131165681;

    public static final int d440_dp = 2131165682;

    public static final int d441_dp = 2131165683;

    public static final int d442_dp = 2131165684;

    public static final int d443_dp = 2131165685;

    public static final int d444_dp = 2131165686;

    public static final int d445_dp = 2131165687;

    public static final int d446_dp = 2131165688;

    public static final int d447_dp = 2131165689;

    public static final int d448_dp = 2131165690;

    public static final int d449_dp = 2131165691;

    public static final int d44_dp = 2131165692;

    public static final int d450_dp = 2131165693;

    public static final int d451_dp = 2131165694;

    public static final int d452_dp = 2131165695;

    public static final int d453_dp = 2131165696;

    public static final int d454_dp = 2131165697;

    public static final int d455_dp = 2131165698;

    public static final int d456_dp = 2131165699;

    public static final int d457_dp = 2131165700;

    public static final int d458_dp = 2131165701;

    public static final int d459_dp = 2131165702;

    public static final int d45_dp = 2131165703;

    public static final int d460_dp = 2131165704;

    public static final int d461_dp = 2131165705;

    public static final int d462_dp = 2131165706;

    public static final int d463_dp = 2131165707;

    public static final int d464_dp = 2131165708;

    public static final int d465_dp = 2131165709;

    public static final int d466_dp = 2131165710;

    public static final int d467_dp = 2131165711;

    public static final int d468_dp = 2131165712;

    public static final int d469_dp = 2131165713;

    public static final int d46_dp = 2131165714;

    public static final int d470_dp = 2131165715;

    public static final int d471_dp = 2131165716;

    public static final int d472_dp = 2131165717;

    public static final int d473_dp = 2131165718;

    public static final int d474_dp = 2131165719;

    public static final int d475_dp = 2131165720;

    public static final int d476_dp = 2131165721;

    public static final int d477_dp = 2131165722;

    public static final int d478_dp = 2131165723;

    public static final int d479_dp = 2131165724;

    public static final int d47_dp = 2131165725;

    public static final int d480_dp = 2131165726;

    public static final int d481_dp = 2131165727;

    public static final int d482_dp = 2131165728;

    public static final int d483_dp = 2131165729;

    public static final int d484_dp = 2131165730;

    public static final int d485_dp = 2131165731;

    public static final int d486_dp = 2131165732;

    public static final int d487_dp = 2131165733;

    public static final int d488_dp = 2131165734;

    public static final int d489_dp = 2131165735;

    public static final int d48_dp = 2131165736;

    public static final int d490_dp = 2131165737;

    public static final int d491_dp = 2131165738;

    public static final int d492_dp = 2131165739;

    public static final int d493_dp = 2131165740;

    public static final int d494_dp = 2131165741;

    public static final int d495_dp = 2131165742;

    public static final int d496_dp = 2131165743;

    public static final int d497_dp = 2131165744;

    public static final int d498_dp = 2131165745;

    public static final int d499_dp = 2131165746;

    public static final int d49_dp = 2131165747;

    public static final int d4_5_dp = 2131165748;

    public static final int d4_dp = 2131165749;

    public static final int d500_dp = 2131165750;

    public static final int d501_dp = 2131165751;

    public static final int d502_dp = 2131165752;

    public static final int d503_dp = 2131165753;

    public static final int d504_dp = 2131165754;

    public static final int d505_dp = 2131165755;

    public static final int d506_dp = 2131165756;

    public static final int d507_dp = 2131165757;

    public static final int d508_dp = 2131165758;

    public static final int d509_dp = 2131165759;

    public static final int d50_dp = 2131165760;

    public static final int d510_dp = 2131165761;

    public static final int d511_dp = 2131165762;

    public static final int d512_dp = 2131165763;

    public static final int d513_dp = 2131165764;

    public static final int d514_dp = 2131165765;

    public static final int d515_dp = 2131165766;

    public static final int d516_dp = 2131165767;

    public static final int d517_dp = 2131165768;

    public static final int d518_dp = 2131165769;

    public static final int d519_dp = 2131165770;

    public static final int d51_dp = 2131165771;

    public static final int d520_dp = 2131165772;

    public static final int d521_dp = 2131165773;

    public static final int d522_dp = 2131165774;

    public static final int d523_dp = 2131165775;

    public static final int d524_dp = 2131165776;

    public static final int d525_dp = 2131165777;

    public static final int d526_dp = 2131165778;

    public static final int d527_dp = 2131165779;

    public static final int d528_dp = 2131165780;

    public static final int d529_dp = 2131165781;

    public static final int d52_dp = 2131165782;

    public static final int d530_dp = 2131165783;

    public static final int d531_dp = 2131165784;

    public static final int d532_dp = 2131165785;

    public static final int d533_dp = 2131165786;

    public static final int d534_dp = 2131165787;

    public static final int d535_dp = 2131165788;

    public static final int d536_dp = 2131165789;

    public static final int d537_dp = 2131165790;

    public static final int d538_dp = 2131165791;

    public static final int d539_dp = 2131165792;

    public static final int d53_dp = 2131165793;

    public static final int d540_dp = 2131165794;

    public static final int d541_dp = 2131165795;

    public static final int d542_dp = 2131165796;

    public static final int d543_dp = 2131165797;

    public static final int d544_dp = 2131165798;

    public static final int d545_dp = 2131165799;

    public static final int d546_dp = 2131165800;

    public static final int d547_dp = 2131165801;

    public static final int d548_dp = 2131165802;

    public static final int d549_dp = 2131165803;

    public static final int d54_dp = 2131165804;

    public static final int d550_dp = 2131165805;

    public static final int d551_dp = 2131165806;

    public static final int d552_dp = 2131165807;

    public static final int d553_dp = 2131165808;

    public static final int d554_dp = 2131165809;

    public static final int d555_dp = 2131165810;

    public static final int d556_dp = 2131165811;

    public static final int d557_dp = 2131165812;

    public static final int d558_dp = 2131165813;

    public static final int d559_dp = 2131165814;

    public static final int d55_dp = 2131165815;

    public static final int d560_dp = 2131165816;

    public static final int d561_dp = 2131165817;

    public static final int d562_dp = 2131165818;

    public static final int d563_dp = 2131165819;

    public static final int d564_dp = 2131165820;

    public static final int d565_dp = 2131165821;

    public static final int d566_dp = 2131165822;

    public static final int d567_dp = 2131165823;

    public static final int d568_dp = 2131165824;

    public static final int d569_dp = 2131165825;

    public static final int d56_dp = 2131165826;

    public static final int d570_dp = 2131165827;

    public static final int d571_dp = 2131165828;

    public static final int d572_dp = 2131165829;

    public static final int d573_dp = 2131165830;

    public static final int d574_dp = 2131165831;

    public static final int d575_dp = 2131165832;

    public static final int d576_dp = 2131165833;

    public static final int d577_dp = 2131165834;

    public static final int d578_dp = 2131165835;

    public static final int d579_dp = 2131165836;

    public static final int d57_dp = 2131165837;

    public static final int d580_dp = 2131165838;

    public static final int d581_dp = 2131165839;

    public static final int d582_dp = 2131165840;

    public static final int d583_dp = 2131165841;

    public static final int d584_dp = 2131165842;

    public static final int d585_dp = 2131165843;

    public static final int d586_dp = 2131165844;

    public static final int d587_dp = 2131165845;

    public static final int d588_dp = 2131165846;

    public static final int d589_dp = 2131165847;

    public static final int d58_dp = 2131165848;

    public static final int d590_dp = 2131165849;

    public static final int d591_dp = 2131165850;

    public static final int d592_dp = 2131165851;

    public static final int d593_dp = 2131165852;

    public static final int d594_dp = 2131165853;

    public static final int d595_dp = 2131165854;

    public static final int d596_dp = 2131165855;

    public static final int d597_dp = 2131165856;

    public static final int d598_dp = 2131165857;

    public static final int d599_dp = 2131165858;

    public static final int d59_dp = 2131165859;

    public static final int d5_5_dp = 2131165860;

    public static final int d5_dp = 2131165861;

    public static final int d600_dp = 2131165862;

    public static final int d60_dp = 2131165863;

    public static final int d61_dp = 2131165864;

    public static final int d62_dp = 2131165865;

    public static final int d63_dp = 2131165866;

    public static final int d64_dp = 2131165867;

    public static final int d65_dp = 2131165868;

    public static final int d66_dp = 2131165869;

    public static final int d67_dp = 2131165870;

    public static final int d68_dp = 2131165871;

    public static final int d69_dp = 2131165872;

    public static final int d6_5_dp = 2131165873;

    public static final int d6_dp = 2131165874;

    public static final int d70_dp = 2131165875;

    public static final int d71_dp = 2131165876;

    public static final int d72_dp = 2131165877;

    public static final int d73_dp = 2131165878;

    public static final int d74_dp = 2131165879;

    public static final int d75_dp = 2131165880;

    public static final int d76_dp = 2131165881;

    public static final int d77_dp = 2131165882;

    public static final int d78_dp = 2131165883;

    public static final int d79_dp = 2131165884;

    public static final int d7_5_dp = 2131165885;

    public static final int d7_dp = 2131165886;

    public static final int d80_dp = 2131165887;

    public static final int d81_dp = 2131165888;

    public static final int d82_dp = 2131165889;

    public static final int d83_dp = 2131165890;

    public static final int d84_dp = 2131165891;

    public static final int d85_dp = 2131165892;

    public static final int d86_dp = 2131165893;

    public static final int d87_dp = 2131165894;

    public static final int d88_dp = 2131165895;

    public static final int d89_dp = 2131165896;

    public static final int d8_5_dp = 2131165897;

    public static final int d8_dp = 2131165898;

    public static final int d90_dp = 2131165899;

    public static final int d91_dp = 2131165900;

    public static final int d92_dp = 2131165901;

    public static final int d93_dp = 2131165902;

    public static final int d94_dp = 2131165903;

    public static final int d95_dp = 2131165904;

    public static final int d96_dp = 2131165905;

    public static final int d97_dp = 2131165906;

    public static final int d98_dp = 2131165907;

    public static final int d99_dp = 2131165908;

    public static final int d9_5_dp = 2131165909;

    public static final int d9_dp = 2131165910;

    public static final int fab_margin = 2131165970;

    public static final int nav_header_height = 2131166607;

    public static final int nav_header_vertical_spacing = 2131166608;

    public static final int s10_sp = 2131166624;

    public static final int s11_sp = 2131166625;

    public static final int s12_sp = 2131166626;

    public static final int s13_sp = 2131166627;

    public static final int s14_sp = 2131166628;

    public static final int s15_sp = 2131166629;

    public static final int s16_sp = 2131166630;

    public static final int s17_sp = 2131166631;

    public static final int s18_sp = 2131166632;

    public static final int s19_sp = 2131166633;

    public static final int s1_sp = 2131166634;

    public static final int s20_sp = 2131166635;

    public static final int s21_sp = 2131166636;

    public static final int s22_sp = 2131166637;

    public static final int s23_sp = 2131166638;

    public static final int s24_sp = 2131166639;

    public static final int s25_sp = 2131166640;

    public static final int s26_sp = 2131166641;

    public static final int s27_sp = 2131166642;

    public static final int s28_sp = 2131166643;

    public static final int s29_sp = 2131166644;

    public static final int s2_sp = 2131166645;

    public static final int s30_sp = 2131166646;

    public static final int s31_sp = 2131166647;

    public static final int s32_sp = 2131166648;

    public static final int s33_sp = 2131166649;

    public static final int s34_sp = 2131166650;

    public static final int s35_sp = 2131166651;

    public static final int s36_sp = 2131166652;

    public static final int s37_sp = 2131166653;

    public static final int s38_sp = 2131166654;

    public static final int s39_sp = 2131166655;

    public static final int s3_sp = 2131166656;

    public static final int s40_sp = 2131166657;

    public static final int s41_sp = 2131166658;

    public static final int s42_sp = 2131166659;

    public static final int s43_sp = 2131166660;

    public static final int s44_sp = 2131166661;

    public static final int s45_sp = 2131166662;

    public static final int s4_sp = 2131166663;

    public static final int s5_sp = 2131166664;

    public static final int s6_sp = 2131166665;

    public static final int s7_sp = 2131166666;

    public static final int s8_sp = 2131166667;

    public static final int s9_sp = 2131166668;

    private dimen() {}
  }

  public static final class drawable {
    public static final int about_logo = 2131230840;

    public static final int add_local_device = 2131230841;

    public static final int add_local_device_item_bg = 2131230842;

    public static final int add_local_device_item_button_bg = 2131230843;

    public static final int add_local_device_pressed = 2131230844;

    public static final int add_local_device_selector = 2131230845;

    public static final int add_remote_device = 2131230846;

    public static final int add_remote_device_pressed = 2131230847;

    public static final int add_remote_device_selector = 2131230848;

    public static final int agree_checkbox = 2131230849;

    public static final int all_unable = 2131230850;

    public static final int allbtn = 2131230851;

    public static final int allbtn_normal = 2131230852;

    public static final int arrow_down_5a7dfd = 2131230853;

    public static final int arrow_right = 2131230854;

    public static final int back = 2131230857;

    public static final int background = 2131230858;

    public static final int background1 = 2131230859;

    public static final int background_color = 2131230860;

    public static final int bed = 2131230861;

    public static final int bg_active_confirm = 2131230862;

    public static final int bg_add_cancel = 2131230863;

    public static final int bg_add_confirm = 2131230864;

    public static final int bg_confirm = 2131230865;

    public static final int bg_corner_left = 2131230866;

    public static final int bg_corner_lightgray = 2131230867;

    public static final int bg_corner_right = 2131230868;

    public static final int bg_error_confirm = 2131230869;

    public static final int bg_page_click = 2131230870;

    public static final int bg_splash = 2131230871;

    public static final int bg_text_click = 2131230872;

    public static final int bg_title = 2131230873;

    public static final int bg_toast_corner = 2131230874;

    public static final int big_btn_control_bg = 2131230875;

    public static final int big_btn_control_bg_5 = 2131230876;

    public static final int bt_stroke_textcolor = 2131230879;

    public static final int btn_backgrount = 2131230880;

    public static final int btn_backgrount_corner10 = 2131230881;

    public static final int btn_bg = 2131230882;

    public static final int btn_bg_alph = 2131230883;

    public static final int btn_bg_alph_corner10 = 2131230884;

    public static final int btn_bg_corner10 = 2131230885;

    public static final int btn_bg_lightgary = 2131230886;

    public static final int btn_bg_lightgary_corner10 = 2131230887;

    public static final int btn_click_bg_gary = 2131230892;

    public static final int btn_more = 2131230893;

    public static final int btn_stroke_click = 2131230898;

    public static final int btn_text_color = 2131230899;

    public static final int btnbg = 2131230900;

    public static final int btnbg1 = 2131230901;

    public static final int c_879ff6_bg_radius_25 = 2131230902;

    public static final int c_c9d0ea_bg_radius_25 = 2131230903;

    public static final int c_f1f2f6_bg_circle_64 = 2131230904;

    public static final int ce8_radius_8 = 2131230905;

    public static final int cell_view_background = 2131230906;

    public static final int centerbg = 2131230907;

    public static final int cha = 2131230908;

    public static final int chamber = 2131230909;

    public static final int closeeye = 2131230910;

    public static final int coms_action_selector = 2131230932;

    public static final int coms_state_selector = 2131230933;

    public static final int control_all = 2131230934;

    public static final int control_all_d = 2131230935;

    public static final int control_btn_bg = 2131230936;

    public static final int control_btn_bg_2 = 2131230937;

    public static final int control_continue = 2131230938;

    public static final int control_loading = 2131230939;

    public static final int control_pause = 2131230940;

    public static final int control_preheat = 2131230941;

    public static final int control_progress_bar_bg = 2131230942;

    public static final int control_start = 2131230943;

    public static final int control_stop = 2131230944;

    public static final int control_top_1 = 2131230945;

    public static final int control_top_2 = 2131230946;

    public static final int control_top_3 = 2131230947;

    public static final int control_top_4 = 2131230948;

    public static final int control_u_disk = 2131230949;

    public static final int control_u_disk_normal = 2131230950;

    public static final int control_u_disk_selector = 2131230951;

    public static final int control_unable = 2131230952;

    public static final int control_x = 2131230953;

    public static final int control_x_d = 2131230954;

    public static final int control_y = 2131230955;

    public static final int control_y_d = 2131230956;

    public static final int control_z = 2131230957;

    public static final int control_z_1 = 2131230958;

    public static final int control_z_2 = 2131230959;

    public static final int control_z_d = 2131230960;

    public static final int cool = 2131230961;

    public static final int ct_b_aaaaac_r_12 = 2131230962;

    public static final int custom_checkbox = 2131230963;

    public static final int custom_password_toggle = 2131230964;

    public static final int custom_seek_bar = 2131230965;

    public static final int device_000 = 2131230971;

    public static final int device_0001 = 2131230972;

    public static final int device_d1000 = 2131230973;

    public static final int device_d600 = 2131230974;

    public static final int device_d600_pro2 = 2131230975;

    public static final int device_f160 = 2131230976;

    public static final int device_f430 = 2131230977;

    public static final int device_f430_nx = 2131230978;

    public static final int device_item_bg = 2131230979;

    public static final int device_item_button_bg = 2131230980;

    public static final int device_p800 = 2131230981;

    public static final int device_peek_250 = 2131230982;

    public static final int device_peek_300 = 2131230983;

    public static final int divider = 2131230984;

    public static final int ed_bg_search_bar = 2131230985;

    public static final int edittext_bg = 2131230986;

    public static final int empty_data = 2131230987;

    public static final int eye = 2131230988;

    public static final int fan_item_bg = 2131230989;

    public static final int file = 2131230990;

    public static final int folder = 2131230991;

    public static final int from_icon_5 = 2131230992;

    public static final int from_icon_6 = 2131230993;

    public static final int from_icon_7 = 2131230994;

    public static final int gray_bg_radius_25 = 2131230997;

    public static final int ic_add = 2131230998;

    public static final int ic_add_item = 2131230999;

    public static final int ic_add_press = 2131231000;

    public static final int ic_bar_setting = 2131231002;

    public static final int ic_bulb = 2131231003;

    public static final int ic_cb_selected = 2131231010;

    public static final int ic_cb_unselect = 2131231011;

    public static final int ic_checkbox_active = 2131231012;

    public static final int ic_checkbox_nomal = 2131231013;

    public static final int ic_close = 2131231016;

    public static final int ic_close_tip = 2131231017;

    public static final int ic_coms_none = 2131231018;

    public static final int ic_coms_pen1 = 2131231019;

    public static final int ic_coms_pen2 = 2131231020;

    public static final int ic_coms_temp = 2131231021;

    public static final int ic_control_down = 2131231022;

    public static final int ic_dev_0 = 2131231023;

    public static final int ic_dev_1 = 2131231024;

    public static final int ic_dev_d1000_hs = 2131231025;

    public static final int ic_dev_d1000_pro_hs = 2131231026;

    public static final int ic_dev_d1200_ultra = 2131231027;

    public static final int ic_dev_d400 = 2131231028;

    public static final int ic_dev_d600_pro = 2131231029;

    public static final int ic_dev_d600_pro2 = 2131231030;

    public static final int ic_dev_d600_pro3_hs = 2131231031;

    public static final int ic_dev_d800_ultra = 2131231032;

    public static final int ic_dev_f160 = 2131231033;

    public static final int ic_dev_f430 = 2131231034;

    public static final int ic_dev_f430_nx = 2131231035;

    public static final int ic_dev_p800 = 2131231036;

    public static final int ic_dev_peek_250 = 2131231037;

    public static final int ic_dev_peek_300 = 2131231038;

    public static final int ic_device_local = 2131231039;

    public static final int ic_device_offline = 2131231040;

    public static final int ic_device_online = 2131231041;

    public static final int ic_device_remote = 2131231042;

    public static final int ic_device_stop = 2131231043;

    public static final int ic_device_stop_off = 2131231044;

    public static final int ic_disk_file = 2131231045;

    public static final int ic_disk_file_off = 2131231046;

    public static final int ic_err_tip = 2131231047;

    public static final int ic_fan = 2131231049;

    public static final int ic_file_back = 2131231050;

    public static final int ic_flashlight_active = 2131231051;

    public static final int ic_flashlight_normal = 2131231052;

    public static final int ic_folder = 2131231053;

    public static final int ic_full_video = 2131231054;

    public static final int ic_gauge = 2131231055;

    public static final int ic_gcode_down = 2131231056;

    public static final int ic_gcode_thumbnail = 2131231057;

    public static final int ic_gcode_upload = 2131231058;

    public static final int ic_gcodefile_error = 2131231059;

    public static final int ic_help = 2131231060;

    public static final int ic_home_creatcloud = 2131231061;

    public static final int ic_home_logo = 2131231062;

    public static final int ic_info_tip = 2131231063;

    public static final int ic_item_next = 2131231064;

    public static final int ic_keyboard_cooling = 2131231066;

    public static final int ic_keyboard_del = 2131231067;

    public static final int ic_keyboard_ok = 2131231068;

    public static final int ic_language_selected = 2131231069;

    public static final int ic_language_unselected = 2131231070;

    public static final int ic_launcher_background = 2131231071;

    public static final int ic_light_off = 2131231072;

    public static final int ic_light_on = 2131231073;

    public static final int ic_local_offline = 2131231074;

    public static final int ic_local_online = 2131231075;

    public static final int ic_menu = 2131231079;

    public static final int ic_menu_press = 2131231080;

    public static final int ic_model_d1000_hs = 2131231081;

    public static final int ic_model_d600_pro = 2131231082;

    public static final int ic_model_d600_pro_2_hs = 2131231083;

    public static final int ic_model_f160 = 2131231084;

    public static final int ic_model_f430 = 2131231085;

    public static final int ic_model_f430_nx = 2131231086;

    public static final int ic_model_p800 = 2131231087;

    public static final int ic_model_peek_250 = 2131231088;

    public static final int ic_model_peek_300 = 2131231089;

    public static final int ic_more = 2131231090;

    public static final int ic_num_add = 2131231095;

    public static final int ic_num_sub = 2131231096;

    public static final int ic_password_hidden = 2131231097;

    public static final int ic_password_visible = 2131231098;

    public static final int ic_play = 2131231099;

    public static final int ic_remote_offline = 2131231100;

    public static final int ic_remote_online = 2131231101;

    public static final int ic_search = 2131231102;

    public static final int ic_search_bar_clear = 2131231103;

    public static final int ic_search_bar_search = 2131231104;

    public static final int ic_set_close = 2131231106;

    public static final int ic_set_edit = 2131231107;

    public static final int ic_set_ok = 2131231108;

    public static final int ic_set_remove = 2131231109;

    public static final int ic_setting_printer = 2131231110;

    public static final int ic_setting_zoom = 2131231111;

    public static final int ic_small_video = 2131231112;

    public static final int ic_standby_ing = 2131231113;

    public static final int ic_temp_bed = 2131231115;

    public static final int ic_temp_bed_off = 2131231116;

    public static final int ic_temp_pen1 = 2131231117;

    public static final int ic_temp_pen1_off = 2131231118;

    public static final int ic_temp_pen2 = 2131231119;

    public static final int ic_temp_pen2_off = 2131231120;

    public static final int ic_temp_wind = 2131231121;

    public static final int ic_temp_wind_off = 2131231122;

    public static final int ic_tip_error = 2131231123;

    public static final int ic_tip_exc = 2131231124;

    public static final int ic_video_back = 2131231125;

    public static final int ic_warn_tip = 2131231126;

    public static final int icon02 = 2131231128;

    public static final int icon04 = 2131231129;

    public static final int icon05 = 2131231130;

    public static final int icon05up = 2131231131;

    public static final int icon_load_emtpy = 2131231133;

    public static final int icon_load_error_net = 2131231134;

    public static final int icon_load_fail = 2131231135;

    public static final int input_delete = 2131231137;

    public static final int link = 2131231138;

    public static final int logo = 2131231139;

    public static final int main_add = 2131231151;

    public static final int main_device_is_online = 2131231152;

    public static final int main_logo = 2131231153;

    public static final int main_setting = 2131231154;

    public static final int main_tab_bg_layout = 2131231155;

    public static final int main_tab_bg_layout_normal = 2131231156;

    public static final int main_tab_bg_layout_selected = 2131231157;

    public static final int main_tab_bg_left = 2131231158;

    public static final int main_tab_bg_left_normal = 2131231159;

    public static final int main_tab_bg_left_selected = 2131231160;

    public static final int main_tab_bg_right = 2131231161;

    public static final int main_tab_bg_right_normal = 2131231162;

    public static final int main_tab_bg_right_selected = 2131231163;

    public static final int menu = 2131231174;

    public static final int net_config = 2131231213;

    public static final int net_config_pressed = 2131231214;

    public static final int net_config_selector = 2131231215;

    public static final int no_data = 2131231216;

    public static final int nocool = 2131231217;

    public static final int nologo = 2131231218;

    public static final int normal = 2131231219;

    public static final int nozzle1 = 2131231233;

    public static final int nozzle2 = 2131231234;

    public static final int offline_bg = 2131231235;

    public static final int online_bg = 2131231236;

    public static final int pause = 2131231237;

    public static final int play = 2131231238;

    public static final int playstate1 = 2131231239;

    public static final int popup_btn_bottom = 2131231240;

    public static final int popup_btn_top = 2131231241;

    public static final int print = 2131231242;

    public static final int print_cloud = 2131231243;

    public static final int printer = 2131231244;

    public static final int printer_list_empty = 2131231245;

    public static final int progress_bar = 2131231246;

    public static final int progress_bar_2 = 2131231247;

    public static final int progress_bar_image = 2131231248;

    public static final int progress_bar_rotation_animation = 2131231249;

    public static final int rectangle_1 = 2131231250;

    public static final int refresh = 2131231251;

    public static final int rounded_button = 2131231252;

    public static final int scan_icon = 2131231254;

    public static final int search = 2131231255;

    public static final int selected = 2131231256;

    public static final int selector_action_circle = 2131231257;

    public static final int selector_action_square = 2131231258;

    public static final int selector_add_active = 2131231259;

    public static final int selector_add_normal = 2131231260;

    public static final int selector_back = 2131231261;

    public static final int selector_btn_click_bg = 2131231262;

    public static final int selector_console_gcode = 2131231263;

    public static final int selector_device_online = 2131231264;

    public static final int selector_drying_button = 2131231265;

    public static final int selector_drying_button_disable = 2131231266;

    public static final int selector_gcode = 2131231267;

    public static final int selector_home_add = 2131231268;

    public static final int selector_home_menu = 2131231269;

    public static final int selector_keyboard = 2131231270;

    public static final int selector_keyboard_action = 2131231271;

    public static final int selector_keyboard_preheat = 2131231272;

    public static final int selector_keyboard_preheat_disabled = 2131231273;

    public static final int selector_logout = 2131231274;

    public static final int selector_retry = 2131231275;

    public static final int selector_setting_item_bg = 2131231276;

    public static final int selector_tip_back = 2131231277;

    public static final int selector_tip_confirm = 2131231278;

    public static final int set_bed = 2131231279;

    public static final int set_chamber = 2131231280;

    public static final int set_dial = 2131231281;

    public static final int set_extruder_1 = 2131231282;

    public static final int set_extruder_2 = 2131231283;

    public static final int set_fan = 2131231284;

    public static final int setting = 2131231285;

    public static final int settings_delete = 2131231286;

    public static final int settings_imei = 2131231287;

    public static final int settings_ip = 2131231288;

    public static final int settings_password = 2131231289;

    public static final int settings_rotate = 2131231290;

    public static final int settings_sn = 2131231291;

    public static final int shape_bottom_tip_dialog_bg = 2131231292;

    public static final int shape_button_cancel = 2131231293;

    public static final int shape_button_confirm = 2131231294;

    public static final int shape_coms_active = 2131231295;

    public static final int shape_coms_enable = 2131231296;

    public static final int shape_coms_normal = 2131231297;

    public static final int shape_console_bg = 2131231298;

    public static final int shape_control_button = 2131231299;

    public static final int shape_control_dialog_bg = 2131231300;

    public static final int shape_device_add = 2131231301;

    public static final int shape_device_added = 2131231302;

    public static final int shape_device_back_bg = 2131231303;

    public static final int shape_devicen_back_bg = 2131231304;

    public static final int shape_dialog_bg = 2131231305;

    public static final int shape_dot_active = 2131231306;

    public static final int shape_dot_normal = 2131231307;

    public static final int shape_drying_bg = 2131231308;

    public static final int shape_drying_item = 2131231309;

    public static final int shape_drying_item_disable = 2131231310;

    public static final int shape_gcode_print = 2131231311;

    public static final int shape_item_disable_input_bg = 2131231312;

    public static final int shape_item_input_bg = 2131231313;

    public static final int shape_keyboard_input_bg = 2131231314;

    public static final int shape_language_bg = 2131231315;

    public static final int shape_left_active = 2131231316;

    public static final int shape_left_normal = 2131231317;

    public static final int shape_line_active = 2131231318;

    public static final int shape_line_normal = 2131231319;

    public static final int shape_loading_bg = 2131231320;

    public static final int shape_red_dot = 2131231321;

    public static final int shape_right_active = 2131231322;

    public static final int shape_right_normal = 2131231323;

    public static final int shape_shadow_bg = 2131231324;

    public static final int shape_speed_thumb = 2131231325;

    public static final int shape_speed_thumb_disabled = 2131231326;

    public static final int shape_stroke_item = 2131231327;

    public static final int shape_stroke_line = 2131231328;

    public static final int shape_temp_keyboard_dialog_bg = 2131231329;

    public static final int shape_verify_password_input = 2131231330;

    public static final int splash = 2131231331;

    public static final int splash_bg = 2131231332;

    public static final int stop = 2131231333;

    public static final int stroke_bg_gray_round = 2131231334;

    public static final int stroke_bg_radius_6 = 2131231335;

    public static final int stroke_bg_radius_them_to_bottom = 2131231336;

    public static final int stroke_bg_radius_them_to_bottom_tans = 2131231337;

    public static final int stroke_bg_radius_them_to_top = 2131231338;

    public static final int tab_text_color = 2131231339;

    public static final int text_page_click = 2131231341;

    public static final int textfieldborder = 2131231342;

    public static final int thumb_seek_bar = 2131231343;

    public static final int top = 2131231346;

    public static final int unlink = 2131231347;

    public static final int unprint = 2131231348;

    public static final int unprint_cloud = 2131231349;

    public static final int usb_btn_bg = 2131231350;

    public static final int vector = 2131231352;

    public static final int video_placeholder = 2131231353;

    public static final int white_bg_b_89bed1_05_r_25 = 2131231354;

    public static final int white_bg_b_89bed1_05_r_4 = 2131231355;

    public static final int white_bg_circle_192 = 2131231356;

    public static final int white_bg_radius_10 = 2131231357;

    public static final int white_bg_radius_25 = 2131231358;

    public static final int white_bg_radius_4 = 2131231359;

    public static final int x_heightlight = 2131231360;

    public static final int x_normal = 2131231361;

    public static final int x_unable = 2131231362;

    public static final int xbtn = 2131231363;

    public static final int xbtn_normal = 2131231364;

    public static final int xx = 2131231365;

    public static final int xxx = 2131231366;

    public static final int y_unable = 2131231367;

    public static final int ybtn = 2131231368;

    public static final int ybtn_normal = 2131231369;

    public static final int yy = 2131231370;

    public static final int yyy = 2131231371;

    public static final int z_a = 2131231372;

    public static final int z_a_normal = 2131231373;

    public static final int z_r = 2131231374;

    public static final int z_r_normal = 2131231375;

    public static final int z_unable = 2131231376;

    public static final int zbj_unable = 2131231377;

    public static final int zbtn = 2131231378;

    public static final int zbtn_normal = 2131231379;

    public static final int zj_unable = 2131231380;

    private drawable() {}
  }

  public static final class id {
    public static final int FirstFragment = 2131296272;

    public static final int SecondFragment = 2131296292;

    public static final int about = 2131296299;

    public static final int account_settings = 2131296335;

    public static final int account_settings_cancel_account = 2131296336;

    public static final int account_settings_change_password = 2131296337;

    public static final int account_settings_icon = 2131296338;

    public static final int account_settings_list = 2131296339;

    public static final int action_FirstFragment_to_SecondFragment = 2131296344;

    public static final int action_SecondFragment_to_FirstFragment = 2131296345;

    public static final int action_search = 2131296362;

    public static final int activity_esptouch = 2131296366;

    public static final int activity_register = 2131296367;

    public static final int add_local_device = 2131296369;

    public static final int add_local_device_item_connect = 2131296370;

    public static final int add_local_device_item_image = 2131296371;

    public static final int add_local_device_item_imei = 2131296372;

    public static final int add_local_device_item_name = 2131296373;

    public static final int add_remote_device = 2131296374;

    public static final int allBtn = 2131296380;

    public static final int apBssidLabel = 2131296392;

    public static final int apBssidText = 2131296393;

    public static final int apPasswordEdit = 2131296394;

    public static final int apPasswordLayout = 2131296395;

    public static final int apSsidLabel = 2131296396;

    public static final int apSsidText = 2131296397;

    public static final int b_connect = 2131296406;

    public static final int back = 2131296407;

    public static final int btn_add = 2131296420;

    public static final int btn_axis_o = 2131296421;

    public static final int btn_axis_o1 = 2131296422;

    public static final int btn_axis_r = 2131296423;

    public static final int btn_axis_r1 = 2131296424;

    public static final int btn_cancel = 2131296425;

    public static final int btn_confirm = 2131296426;

    public static final int btn_connect = 2131296427;

    public static final int btn_control = 2131296428;

    public static final int btn_detail = 2131296429;

    public static final int btn_drying_start = 2131296430;

    public static final int btn_drying_stop = 2131296431;

    public static final int btn_empty_retry = 2131296432;

    public static final int btn_fan_add = 2131296433;

    public static final int btn_fan_sub = 2131296434;

    public static final int btn_item = 2131296435;

    public static final int btn_logout = 2131296436;

    public static final int btn_print = 2131296437;

    public static final int btn_register = 2131296438;

    public static final int btn_resolved = 2131296439;

    public static final int btn_search_cancel = 2131296440;

    public static final int btn_search_keyword_clear = 2131296441;

    public static final int btn_send = 2131296442;

    public static final int btn_speed_1 = 2131296443;

    public static final int btn_speed_10 = 2131296444;

    public static final int btn_speed_25 = 2131296445;

    public static final int btn_speed_50 = 2131296446;

    public static final int btn_submit = 2131296447;

    public static final int btn_test = 2131296448;

    public static final int btn_wind_add = 2131296449;

    public static final int btn_wind_sub = 2131296450;

    public static final int button_start_config = 2131296452;

    public static final int cam_open = 2131296455;

    public static final int cancel = 2131296456;

    public static final int cancelBtn = 2131296457;

    public static final int cancel_button = 2131296459;

    public static final int cancel_layout = 2131296460;

    public static final int cb_1 = 2131296462;

    public static final int cb_local = 2131296463;

    public static final int cellView = 2131296464;

    public static final int changePwd = 2131296473;

    public static final int change_password_layout = 2131296474;

    public static final int change_password_text = 2131296475;

    public static final int changelan = 2131296476;

    public static final int cl_progress = 2131296481;

    public static final int clear_data = 2131296482;

    public static final int clear_text = 2131296483;

    public static final int close = 2131296487;

    public static final int code = 2131296489;

    public static final int confirm = 2131296495;

    public static final int confirmBtn = 2131296496;

    public static final int confirm_select_content = 2131296498;

    public static final int confirm_select_no = 2131296499;

    public static final int confirm_select_space = 2131296500;

    public static final int confirm_select_submit = 2131296501;

    public static final int confirm_select_title = 2131296502;

    public static final int confirm_select_yes = 2131296503;

    public static final int connectStatus = 2131296504;

    public static final int container = 2131296507;

    public static final int container1 = 2131296508;

    public static final int content = 2131296509;

    public static final int contentLayout = 2131296510;

    public static final int content_home = 2131296512;

    public static final int controlview = 2131296515;

    public static final int cv_1 = 2131296524;

    public static final int cv_2 = 2131296525;

    public static final int cv_3 = 2131296526;

    public static final int cv_4 = 2131296527;

    public static final int cv_cancel = 2131296528;

    public static final int cv_item_view = 2131296529;

    public static final int cv_onekey = 2131296530;

    public static final int cv_pause = 2131296531;

    public static final int cv_resume = 2131296532;

    public static final int czyw_from_item_edit_title = 2131296533;

    public static final int czyw_from_item_edit_value = 2131296534;

    public static final int czyw_from_item_select_switch = 2131296535;

    public static final int czyw_from_item_select_title = 2131296536;

    public static final int czyw_from_item_text_title = 2131296537;

    public static final int czyw_from_item_text_value = 2131296538;

    public static final int czyw_from_item_title_title = 2131296539;

    public static final int czyw_from_item_title_value = 2131296540;

    public static final int dbv_custom = 2131296545;

    public static final int delBtn = 2131296550;

    public static final int delete_device_layout = 2131296551;

    public static final int detBtn = 2131296559;

    public static final int deviceCountEdit = 2131296560;

    public static final int deviceCountLayout = 2131296561;

    public static final int device_icon = 2131296562;

    public static final int device_id = 2131296563;

    public static final int device_imei = 2131296564;

    public static final int device_ip = 2131296565;

    public static final int device_name = 2131296566;

    public static final int device_password = 2131296567;

    public static final int dialog_cancel = 2131296569;

    public static final int dialog_edittext = 2131296570;

    public static final int dialog_item_line = 2131296571;

    public static final int dialog_item_ll = 2131296572;

    public static final int dialog_item_name = 2131296573;

    public static final int dialog_item_true = 2131296574;

    public static final int dialog_plus_footer = 2131296575;

    public static final int dialog_plus_header = 2131296576;

    public static final int dialog_plus_item_esc = 2131296577;

    public static final int dialog_plus_item_submit = 2131296578;

    public static final int dialog_plus_item_title = 2131296579;

    public static final int dialog_plus_line = 2131296580;

    public static final int dialog_plus_list = 2131296581;

    public static final int dialog_plus_search = 2131296582;

    public static final int dialog_plus_title = 2131296583;

    public static final int dialog_positive = 2131296584;

    public static final int disable_layout = 2131296597;

    public static final int diskBtn = 2131296599;

    public static final int disk_icon = 2131296600;

    public static final int disk_text = 2131296601;

    public static final int divider_actions = 2131296602;

    public static final int divider_detail = 2131296603;

    public static final int edit_text_wifi_pwd = 2131296620;

    public static final int edit_text_wifi_ssid = 2131296621;

    public static final int empty = 2131296624;

    public static final int emptyLayout = 2131296625;

    public static final int empty_layout = 2131296626;

    public static final int error_control = 2131296632;

    public static final int error_net = 2131296633;

    public static final int et_1 = 2131296635;

    public static final int et_2 = 2131296636;

    public static final int et_3 = 2131296637;

    public static final int et_4 = 2131296638;

    public static final int et_acceleration = 2131296639;

    public static final int et_angular_velocity = 2131296640;

    public static final int et_drying_temp = 2131296641;

    public static final int et_drying_time = 2131296642;

    public static final int et_extrusion_flow = 2131296643;

    public static final int et_hot_bed = 2131296644;

    public static final int et_hot_wind = 2131296645;

    public static final int et_input = 2131296646;

    public static final int et_minimum_cruise_ratio = 2131296647;

    public static final int et_name = 2131296648;

    public static final int et_password = 2131296649;

    public static final int et_pent1 = 2131296650;

    public static final int et_pent2 = 2131296651;

    public static final int et_pressure_compensation = 2131296652;

    public static final int et_printer_speed = 2131296653;

    public static final int et_search_keyword = 2131296654;

    public static final int et_smoothing_time = 2131296655;

    public static final int et_sn = 2131296656;

    public static final int et_zoom_speed = 2131296657;

    public static final int expand_layout = 2131296660;

    public static final int expand_layout_printer = 2131296661;

    public static final int expand_layout_zoom = 2131296662;

    public static final int experience_confirm_dialog_container = 2131296664;

    public static final int experience_confirm_dialog_msg1 = 2131296665;

    public static final int f_title = 2131296666;

    public static final int fail = 2131296668;

    public static final int fileIcon = 2131296669;

    public static final int fileName = 2131296670;

    public static final int file_name = 2131296671;

    public static final int filesView = 2131296672;

    public static final int fl_img = 2131296683;

    public static final int fl_notice = 2131296684;

    public static final int fl_num = 2131296685;

    public static final int fl_wb = 2131296686;

    public static final int forgot_password = 2131296692;

    public static final int free = 2131296694;

    public static final int free_text = 2131296695;

    public static final int get_code = 2131296698;

    public static final int guest = 2131296708;

    public static final int gv_list = 2131296709;

    public static final int heatBtn = 2131296711;

    public static final int heatingBtn = 2131296712;

    public static final int hebing = 2131296713;

    public static final int hide = 2131296714;

    public static final int horizontalProgressBar = 2131296722;

    public static final int hotF = 2131296724;

    public static final int hotF_image = 2131296725;

    public static final int hotF_text = 2131296726;

    public static final int hot_disk_layout = 2131296727;

    public static final int hot_f = 2131296728;

    public static final int i_title = 2131296729;

    public static final int ib_x_add = 2131296730;

    public static final int ib_x_m = 2131296731;

    public static final int ib_y_add = 2131296732;

    public static final int ib_y_m = 2131296733;

    public static final int ibtn_add = 2131296734;

    public static final int ibtn_back = 2131296735;

    public static final int ibtn_close = 2131296736;

    public static final int ibtn_edit = 2131296737;

    public static final int ibtn_eye = 2131296738;

    public static final int ibtn_flashlight = 2131296739;

    public static final int ibtn_menu = 2131296740;

    public static final int ibtn_ok = 2131296741;

    public static final int ibtn_printer_close = 2131296742;

    public static final int ibtn_printer_edit = 2131296743;

    public static final int ibtn_printer_ok = 2131296744;

    public static final int ibtn_remove = 2131296745;

    public static final int ibtn_scan = 2131296746;

    public static final int ibtn_speed = 2131296747;

    public static final int ibtn_svr_back = 2131296748;

    public static final int ibtn_svr_full = 2131296749;

    public static final int ibtn_svr_small = 2131296750;

    public static final int ibtn_title_left = 2131296751;

    public static final int ibtn_web_back = 2131296752;

    public static final int ibtn_web_full = 2131296753;

    public static final int ibtn_web_small = 2131296754;

    public static final int ibtn_zoom_close = 2131296755;

    public static final int ibtn_zoom_edit = 2131296756;

    public static final int ibtn_zoom_ok = 2131296757;

    public static final int imageView = 2131296765;

    public static final int imei = 2131296766;

    public static final int imeiLab = 2131296767;

    public static final int imei_layout = 2131296768;

    public static final int imgtou = 2131296769;

    public static final int info_control = 2131296777;

    public static final int ip = 2131296781;

    public static final int ipLab = 2131296782;

    public static final int ip_layout = 2131296783;

    public static final int iv_add = 2131296787;

    public static final int iv_back = 2131296788;

    public static final int iv_cn_icon = 2131296789;

    public static final int iv_en_icon = 2131296790;

    public static final int iv_hand = 2131296791;

    public static final int iv_icon = 2131296792;

    public static final int iv_img = 2131296793;

    public static final int iv_local = 2131296794;

    public static final int iv_local_status = 2131296795;

    public static final int iv_lock = 2131296796;

    public static final int iv_logo = 2131296797;

    public static final int iv_next = 2131296798;

    public static final int iv_pen1 = 2131296799;

    public static final int iv_pen2 = 2131296800;

    public static final int iv_red_dot = 2131296801;

    public static final int iv_remote = 2131296802;

    public static final int iv_remote_status = 2131296803;

    public static final int iv_setting = 2131296804;

    public static final int iv_svr_light = 2131296805;

    public static final int iv_sys_icon = 2131296806;

    public static final int iv_thumbnail = 2131296807;

    public static final int iv_web_light = 2131296808;

    public static final int labelView = 2131296811;

    public static final int labelView1 = 2131296812;

    public static final int lange = 2131296814;

    public static final int language_cn = 2131296815;

    public static final int language_en = 2131296816;

    public static final int layout = 2131296817;

    public static final int layout_sneaker = 2131296818;

    public static final int layout_title = 2131296819;

    public static final int line_screen_rotation = 2131296827;

    public static final int link = 2131296829;

    public static final int listViewss = 2131296831;

    public static final int list_item1 = 2131296833;

    public static final int list_test = 2131296834;

    public static final int list_view = 2131296835;

    public static final int list_view_parent = 2131296836;

    public static final int ll_about_dorritro = 2131296837;

    public static final int ll_account_security = 2131296838;

    public static final int ll_cb = 2131296839;

    public static final int ll_change_password = 2131296840;

    public static final int ll_cn = 2131296841;

    public static final int ll_coms_testing = 2131296842;

    public static final int ll_content = 2131296843;

    public static final int ll_control = 2131296844;

    public static final int ll_cooldown_speed = 2131296845;

    public static final int ll_delete_account = 2131296846;

    public static final int ll_delete_device = 2131296847;

    public static final int ll_device_msg = 2131296848;

    public static final int ll_device_nickname = 2131296849;

    public static final int ll_device_off = 2131296850;

    public static final int ll_device_standby = 2131296851;

    public static final int ll_down = 2131296852;

    public static final int ll_dry_setting = 2131296853;

    public static final int ll_drying_time = 2131296854;

    public static final int ll_empty_layout = 2131296855;

    public static final int ll_en = 2131296856;

    public static final int ll_fan_control = 2131296857;

    public static final int ll_file = 2131296858;

    public static final int ll_file_info = 2131296859;

    public static final int ll_gcode = 2131296860;

    public static final int ll_gcode_cmd = 2131296861;

    public static final int ll_hot_bed = 2131296862;

    public static final int ll_hot_wind = 2131296863;

    public static final int ll_info = 2131296864;

    public static final int ll_input = 2131296865;

    public static final int ll_ip = 2131296866;

    public static final int ll_item = 2131296867;

    public static final int ll_language_setting = 2131296868;

    public static final int ll_line_select = 2131296869;

    public static final int ll_loading_layout = 2131296870;

    public static final int ll_local_add = 2131296871;

    public static final int ll_local_device = 2131296872;

    public static final int ll_local_guest = 2131296873;

    public static final int ll_macro = 2131296874;

    public static final int ll_more = 2131296875;

    public static final int ll_nozzle1 = 2131296876;

    public static final int ll_nozzle1_out = 2131296877;

    public static final int ll_nozzle2 = 2131296878;

    public static final int ll_nozzle2_out = 2131296879;

    public static final int ll_password = 2131296880;

    public static final int ll_password_rules = 2131296881;

    public static final int ll_pen = 2131296882;

    public static final int ll_pen1 = 2131296883;

    public static final int ll_pent2 = 2131296884;

    public static final int ll_preheat_setting = 2131296885;

    public static final int ll_print_speed = 2131296886;

    public static final int ll_privacy_policy = 2131296887;

    public static final int ll_screen_rotation = 2131296888;

    public static final int ll_service_agreement = 2131296889;

    public static final int ll_speed_setting = 2131296890;

    public static final int ll_step = 2131296891;

    public static final int ll_store = 2131296892;

    public static final int ll_svr_light = 2131296893;

    public static final int ll_sys = 2131296894;

    public static final int ll_system_msg = 2131296895;

    public static final int ll_test_setting = 2131296896;

    public static final int ll_tips = 2131296897;

    public static final int ll_title = 2131296898;

    public static final int ll_title_left = 2131296899;

    public static final int ll_update_app = 2131296900;

    public static final int ll_upkey = 2131296901;

    public static final int ll_user = 2131296902;

    public static final int ll_web_light = 2131296903;

    public static final int ll_wind_control = 2131296904;

    public static final int ll_xz = 2131296905;

    public static final int load_view = 2131296910;

    public static final int loading = 2131296911;

    public static final int loadingLayout = 2131296912;

    public static final int loading_layout = 2131296913;

    public static final int loading_text = 2131296915;

    public static final int login = 2131296917;

    public static final int logoView = 2131296918;

    public static final int logout = 2131296919;

    public static final int lv_list = 2131296921;

    public static final int main = 2131296923;

    public static final int main_device_item_image = 2131296925;

    public static final int main_device_item_is_online = 2131296926;

    public static final int main_device_item_more = 2131296927;

    public static final int main_device_item_name = 2131296928;

    public static final int main_device_item_status = 2131296929;

    public static final int main_tab_local = 2131296930;

    public static final int main_tab_local_layout = 2131296931;

    public static final int main_tab_remote = 2131296932;

    public static final int main_tab_remote_layout = 2131296933;

    public static final int match_parent = 2131296937;

    public static final int messageView = 2131296961;

    public static final int msg_cancel_btn = 2131296971;

    public static final int name = 2131296996;

    public static final int nav_bar_1 = 2131296997;

    public static final int nav_graph2 = 2131296999;

    public static final int nav_graph3 = 2131297000;

    public static final int net_config = 2131297009;

    public static final int new1_password = 2131297013;

    public static final int new2_password = 2131297014;

    public static final int new_password = 2131297015;

    public static final int new_password2 = 2131297016;

    public static final int nsv_content = 2131297026;

    public static final int old_password = 2131297029;

    public static final int other_control = 2131297047;

    public static final int pageDownBtn = 2131297052;

    public static final int pageUpBtn = 2131297053;

    public static final int pager = 2131297054;

    public static final int passwd = 2131297060;

    public static final int passwd2 = 2131297061;

    public static final int password = 2131297062;

    public static final int password_label = 2131297063;

    public static final int pause = 2131297067;

    public static final int pauseBtn = 2131297068;

    public static final int pause_image = 2131297069;

    public static final int pause_text = 2131297070;

    public static final int playState = 2131297074;

    public static final int popup_message_view = 2131297077;

    public static final int popup_view = 2131297078;

    public static final int power = 2131297081;

    public static final int print = 2131297083;

    public static final int print_info_layout = 2131297084;

    public static final int print_name = 2131297085;

    public static final int print_progress = 2131297086;

    public static final int print_progress_text = 2131297087;

    public static final int print_progress_time = 2131297088;

    public static final int printingSchedule = 2131297089;

    public static final int printingStatus = 2131297090;

    public static final int progress = 2131297091;

    public static final int progressBar = 2131297092;

    public static final int progressBar2 = 2131297093;

    public static final int progressBarText = 2131297094;

    public static final int progressView = 2131297095;

    public static final int progress_layout = 2131297098;

    public static final int rb_auto = 2131297102;

    public static final int rb_cf = 2131297103;

    public static final int rb_cn = 2131297104;

    public static final int rb_dorritro = 2131297105;

    public static final int reScan = 2131297106;

    public static final int refresh = 2131297109;

    public static final int refreshLayout = 2131297110;

    public static final int register = 2131297111;

    public static final int remove_user = 2131297112;

    public static final int resumeBtn = 2131297114;

    public static final int rg_auto = 2131297117;

    public static final int rg_line = 2131297118;

    public static final int rl_content = 2131297124;

    public static final int rl_svr = 2131297125;

    public static final int rl_web = 2131297126;

    public static final int root_layout = 2131297127;

    public static final int rotate = 2131297128;

    public static final int rotate_layout = 2131297129;

    public static final int roundMenuView = 2131297131;

    public static final int rv_default = 2131297138;

    public static final int rv_gcode = 2131297139;

    public static final int rv_list = 2131297140;

    public static final int rv_step = 2131297141;

    public static final int scan = 2131297146;

    public static final int scrollView = 2131297151;

    public static final int seekbar_acceleration = 2131297163;

    public static final int seekbar_drying_temp = 2131297164;

    public static final int seekbar_drying_time = 2131297165;

    public static final int seekbar_drying_time_disable = 2131297166;

    public static final int seekbar_extrusion_flow = 2131297167;

    public static final int seekbar_minimum_cruise_ratio = 2131297168;

    public static final int seekbar_printer_speed = 2131297169;

    public static final int seekbar_zoom_speed = 2131297170;

    public static final int select_language = 2131297172;

    public static final int select_language_icon = 2131297173;

    public static final int select_language_list = 2131297174;

    public static final int settings = 2131297177;

    public static final int sl_account_security = 2131297189;

    public static final int sl_line_select = 2131297190;

    public static final int stop = 2131297233;

    public static final int submit = 2131297236;

    public static final int success = 2131297238;

    public static final int svr_remote_renderer = 2131297240;

    public static final int swipe_refresh_layout = 2131297241;

    public static final int switch_auto_off = 2131297242;

    public static final int switch_drying = 2131297243;

    public static final int switch_fan = 2131297244;

    public static final int switch_nozzle1 = 2131297245;

    public static final int switch_nozzle2 = 2131297246;

    public static final int switch_wind = 2131297247;

    public static final int tab = 2131297248;

    public static final int tabLayout = 2131297249;

    public static final int tableView = 2131297251;

    public static final int tag_nav_item_key = 2131297256;

    public static final int temp1CardView = 2131297266;

    public static final int temp1_current = 2131297267;

    public static final int temp1_icon = 2131297268;

    public static final int temp1_layout = 2131297269;

    public static final int temp1_target = 2131297270;

    public static final int temp1a = 2131297271;

    public static final int temp2CardView = 2131297272;

    public static final int temp2_current = 2131297273;

    public static final int temp2_icon = 2131297274;

    public static final int temp2_layout = 2131297275;

    public static final int temp2_target = 2131297276;

    public static final int temp2a = 2131297277;

    public static final int temp3CardView = 2131297278;

    public static final int temp3_current = 2131297279;

    public static final int temp3_icon = 2131297280;

    public static final int temp3_layout = 2131297281;

    public static final int temp3_target = 2131297282;

    public static final int temp3a = 2131297283;

    public static final int temp4CardView = 2131297284;

    public static final int temp4_current = 2131297285;

    public static final int temp4_icon = 2131297286;

    public static final int temp4_layout = 2131297287;

    public static final int temp4_target = 2131297288;

    public static final int temp4a = 2131297289;

    public static final int template_nav_left_box = 2131297290;

    public static final int template_nav_right_box = 2131297291;

    public static final int template_nav_title = 2131297292;

    public static final int template_nav_title_block = 2131297293;

    public static final int testResult = 2131297294;

    public static final int testing = 2131297295;

    public static final int textView6 = 2131297303;

    public static final int text_content = 2131297304;

    public static final int text_title = 2131297308;

    public static final int tie_input = 2131297315;

    public static final int til_name = 2131297316;

    public static final int title = 2131297318;

    public static final int title_line = 2131297320;

    public static final int toggle_show_new1_password = 2131297323;

    public static final int toggle_show_new2_password = 2131297324;

    public static final int toggle_show_old_password = 2131297325;

    public static final int toggle_show_password = 2131297326;

    public static final int toggle_show_password2 = 2131297327;

    public static final int toolbar = 2131297328;

    public static final int tv_1 = 2131297343;

    public static final int tv_account = 2131297344;

    public static final int tv_chamber_target = 2131297345;

    public static final int tv_chamber_temperature = 2131297346;

    public static final int tv_cn_name = 2131297347;

    public static final int tv_coms_testing = 2131297348;

    public static final int tv_content = 2131297349;

    public static final int tv_cooldown_speed = 2131297350;

    public static final int tv_current = 2131297351;

    public static final int tv_delete_device = 2131297352;

    public static final int tv_device = 2131297353;

    public static final int tv_device_imei = 2131297354;

    public static final int tv_device_ip = 2131297355;

    public static final int tv_device_name = 2131297356;

    public static final int tv_device_nickname = 2131297357;

    public static final int tv_device_off = 2131297358;

    public static final int tv_device_standby = 2131297359;

    public static final int tv_device_standby_lable = 2131297360;

    public static final int tv_dismiss = 2131297361;

    public static final int tv_empty_layout = 2131297362;

    public static final int tv_empty_msg = 2131297363;

    public static final int tv_en_name = 2131297364;

    public static final int tv_error = 2131297365;

    public static final int tv_estimated_time = 2131297366;

    public static final int tv_fan_value = 2131297367;

    public static final int tv_filament_type = 2131297368;

    public static final int tv_file_name = 2131297369;

    public static final int tv_forget_password = 2131297370;

    public static final int tv_gcode = 2131297371;

    public static final int tv_gcode_cmd = 2131297372;

    public static final int tv_hint = 2131297373;

    public static final int tv_host_close = 2131297374;

    public static final int tv_host_restart = 2131297375;

    public static final int tv_hot_bed = 2131297376;

    public static final int tv_hot_wind = 2131297377;

    public static final int tv_imei = 2131297378;

    public static final int tv_info = 2131297379;

    public static final int tv_input_temp = 2131297380;

    public static final int tv_ip = 2131297381;

    public static final int tv_istest = 2131297382;

    public static final int tv_klipper_restart = 2131297383;

    public static final int tv_lan_only = 2131297384;

    public static final int tv_local = 2131297385;

    public static final int tv_manual_title = 2131297386;

    public static final int tv_max_temp = 2131297387;

    public static final int tv_message = 2131297388;

    public static final int tv_model = 2131297389;

    public static final int tv_msg = 2131297390;

    public static final int tv_name = 2131297391;

    public static final int tv_no_gcode = 2131297392;

    public static final int tv_nozzle1_out = 2131297393;

    public static final int tv_nozzle2_out = 2131297394;

    public static final int tv_num = 2131297395;

    public static final int tv_online = 2131297396;

    public static final int tv_pent1 = 2131297397;

    public static final int tv_pent2 = 2131297398;

    public static final int tv_print_speed = 2131297399;

    public static final int tv_print_time = 2131297400;

    public static final int tv_printer_off = 2131297401;

    public static final int tv_printer_on = 2131297402;

    public static final int tv_printer_title = 2131297403;

    public static final int tv_remaining_time = 2131297405;

    public static final int tv_right = 2131297406;

    public static final int tv_script_tip = 2131297407;

    public static final int tv_service = 2131297408;

    public static final int tv_set_time = 2131297409;

    public static final int tv_size = 2131297410;

    public static final int tv_speed_setting = 2131297411;

    public static final int tv_status = 2131297412;

    public static final int tv_step = 2131297413;

    public static final int tv_sys_name = 2131297414;

    public static final int tv_tab = 2131297415;

    public static final int tv_temp_max = 2131297416;

    public static final int tv_time = 2131297417;

    public static final int tv_tip = 2131297418;

    public static final int tv_tip2 = 2131297419;

    public static final int tv_title = 2131297420;

    public static final int tv_title_center = 2131297421;

    public static final int tv_user = 2131297422;

    public static final int tv_value = 2131297423;

    public static final int tv_version_name = 2131297424;

    public static final int tv_wind_value = 2131297425;

    public static final int tv_x_value = 2131297426;

    public static final int tv_y_value = 2131297427;

    public static final int tv_z = 2131297428;

    public static final int tv_z_value = 2131297429;

    public static final int tv_zoom_title = 2131297430;

    public static final int u_disk = 2131297431;

    public static final int undo = 2131297433;

    public static final int upperBtn = 2131297437;

    public static final int userName = 2131297439;

    public static final int username = 2131297440;

    public static final int v_zc = 2131297445;

    public static final int version = 2131297446;

    public static final int videoView = 2131297449;

    public static final int video_layout = 2131297450;

    public static final int view_dismiss = 2131297451;

    public static final int view_dot = 2131297452;

    public static final int view_gap = 2131297453;

    public static final int view_line = 2131297454;

    public static final int view_pager = 2131297456;

    public static final int wait_layout = 2131297465;

    public static final int wait_text = 2131297466;

    public static final int wb = 2131297467;

    public static final int wb_1 = 2131297468;

    public static final int web_view = 2131297469;

    public static final int wifi_name = 2131297472;

    public static final int wifi_password = 2131297473;

    public static final int wrap_content = 2131297478;

    public static final int xxBtn = 2131297484;

    public static final int xyz_layout = 2131297485;

    public static final int yyBtn = 2131297486;

    public static final int zh = 2131297487;

    public static final int zhankai = 2131297488;

    public static final int zsBtn = 2131297489;

    public static final int zxBtn = 2131297490;

    public static final int zxing_barcode_surface = 2131297493;

    public static final int zxing_status_view = 2131297502;

    public static final int zxing_viewfinder_view = 2131297503;

    public static final int zzBtn = 2131297504;

    public static final int zzTextView = 2131297505;

    private id() {}
  }

  public static final class layout {
    public static final int activity_about_dorritro = 2131492892;

    public static final int activity_account_security = 2131492893;

    public static final int activity_add_device = 2131492894;

    public static final int activity_add_device_hand = 2131492895;

    public static final int activity_add_device_local = 2131492896;

    public static final int activity_add_device_remote = 2131492897;

    public static final int activity_add_device_scan = 2131492898;

    public static final int activity_add_local_device = 2131492899;

    public static final int activity_capture = 2131492900;

    public static final int activity_change_account_pwd = 2131492901;

    public static final int activity_coms_testing = 2131492902;

    public static final int activity_consumables_manager = 2131492903;

    public static final int activity_control = 2131492904;

    public static final int activity_control2 = 2131492905;

    public static final int activity_control_backup = 2131492906;

    public static final int activity_control_page = 2131492907;

    public static final int activity_delete_account = 2131492908;

    public static final int activity_device_list = 2131492909;

    public static final int activity_device_message = 2131492910;

    public static final int activity_device_nickname = 2131492911;

    public static final int activity_device_setting = 2131492912;

    public static final int activity_disk_view = 2131492913;

    public static final int activity_editor_devices = 2131492914;

    public static final int activity_esp_touch = 2131492915;

    public static final int activity_esptouch2 = 2131492916;

    public static final int activity_gcode_cmd = 2131492917;

    public static final int activity_gcode_files = 2131492918;

    public static final int activity_home = 2131492919;

    public static final int activity_klipper_control = 2131492920;

    public static final int activity_klipper_control2 = 2131492921;

    public static final int activity_klipper_gcode_file = 2131492922;

    public static final int activity_klipper_list = 2131492923;

    public static final int activity_klipper_setting = 2131492924;

    public static final int activity_klipper_setting2 = 2131492925;

    public static final int activity_klipper_speed = 2131492926;

    public static final int activity_language_setting = 2131492927;

    public static final int activity_line_select = 2131492928;

    public static final int activity_login = 2131492929;

    public static final int activity_main = 2131492930;

    public static final int activity_main_2 = 2131492931;

    public static final int activity_net_config = 2131492932;

    public static final int activity_preheat_setting = 2131492933;

    public static final int activity_register = 2131492934;

    public static final int activity_reset_device_pwd = 2131492935;

    public static final int activity_search_devices = 2131492936;

    public static final int activity_setting = 2131492937;

    public static final int activity_settings_2 = 2131492938;

    public static final int activity_speed_setting = 2131492939;

    public static final int activity_splash = 2131492940;

    public static final int activity_system_notification = 2131492941;

    public static final int activity_toner_detection = 2131492942;

    public static final int activity_web = 2131492943;

    public static final int add_local_device_item_view = 2131492944;

    public static final int confirm_list_dialog = 2131492947;

    public static final int confirm_select_dialog = 2131492948;

    public static final int confirm_select_submit = 2131492949;

    public static final int content_home = 2131492950;

    public static final int custom_zxing_barcode_scanner = 2131492952;

    public static final int devicecellview = 2131492968;

    public static final int dialog_about = 2131492969;

    public static final int dialog_about2 = 2131492970;

    public static final int dialog_bottom_tip = 2131492971;

    public static final int dialog_cancel_account = 2131492972;

    public static final int dialog_cancel_loading = 2131492973;

    public static final int dialog_change_password = 2131492974;

    public static final int dialog_close = 2131492975;

    public static final int dialog_connect_print = 2131492976;

    public static final int dialog_delete_device = 2131492977;

    public static final int dialog_device_shutdown = 2131492978;

    public static final int dialog_error = 2131492979;

    public static final int dialog_gcode_macro = 2131492980;

    public static final int dialog_input_any = 2131492982;

    public static final int dialog_input_password = 2131492983;

    public static final int dialog_input_temp = 2131492984;

    public static final int dialog_loader = 2131492986;

    public static final int dialog_loading = 2131492987;

    public static final int dialog_plus_footer = 2131492988;

    public static final int dialog_plus_head = 2131492989;

    public static final int dialog_plus_header = 2131492990;

    public static final int dialog_plus_item = 2131492991;

    public static final int dialog_plus_item_three = 2131492992;

    public static final int dialog_plus_item_to = 2131492993;

    public static final int dialog_print_file = 2131492994;

    public static final int dialog_progress = 2131492995;

    public static final int dialog_temp_keyboard = 2131492996;

    public static final int dialog_tip = 2131492997;

    public static final int dialog_tip_alert = 2131492998;

    public static final int dialog_tips = 2131492999;

    public static final int dialog_verify_password = 2131493000;

    public static final int dialog_wait = 2131493002;

    public static final int dialog_wait_indicator = 2131493003;

    public static final int filecellview = 2131493004;

    public static final int form_item_edit = 2131493005;

    public static final int form_item_select = 2131493006;

    public static final int form_item_text = 2131493007;

    public static final int form_item_title = 2131493008;

    public static final int fragment_control_axis = 2131493009;

    public static final int fragment_control_coms = 2131493010;

    public static final int fragment_control_console = 2131493011;

    public static final int fragment_control_fan = 2131493012;

    public static final int fragment_home = 2131493013;

    public static final int fragment_klipper_axis = 2131493014;

    public static final int fragment_klipper_coms = 2131493015;

    public static final int fragment_klipper_console = 2131493016;

    public static final int fragment_klipper_control = 2131493017;

    public static final int fragment_klipper_fan = 2131493018;

    public static final int fragment_local_device = 2131493019;

    public static final int fragment_remote_device = 2131493020;

    public static final int fragment_scan_device = 2131493021;

    public static final int fragment_search_device = 2131493022;

    public static final int include_title = 2131493025;

    public static final int item_add_local_device = 2131493026;

    public static final int item_axis_step = 2131493027;

    public static final int item_console_gcode = 2131493028;

    public static final int item_device = 2131493029;

    public static final int item_device_list = 2131493030;

    public static final int item_device_message = 2131493031;

    public static final int item_dry_model = 2131493032;

    public static final int item_gcode = 2131493033;

    public static final int item_gcode_file = 2131493034;

    public static final int item_gcode_macro = 2131493035;

    public static final int item_gcode_store = 2131493036;

    public static final int item_keyboard = 2131493037;

    public static final int item_keyboard_preheat = 2131493038;

    public static final int item_preheat_klipper = 2131493039;

    public static final int item_system_notification = 2131493040;

    public static final int layout_device_empty = 2131493041;

    public static final int layout_sneaker = 2131493042;

    public static final int layout_state_loading = 2131493043;

    public static final int list_item = 2131493044;

    public static final int list_item_view = 2131493045;

    public static final int main_bottom_sheet_dialog = 2131493051;

    public static final int main_device_item = 2131493052;

    public static final int main_device_list = 2131493053;

    public static final int menu_main_settings = 2131493068;

    public static final int my_toast = 2131493101;

    public static final int mydialogfrag = 2131493102;

    public static final int nav_item_msg_count = 2131493103;

    public static final int navigationbar = 2131493104;

    public static final int new_fits_title_layout = 2131493105;

    public static final int new_title_layout = 2131493106;

    public static final int popup_message = 2131493122;

    public static final int set_temp_view = 2131493126;

    public static final int settingcellview = 2131493127;

    public static final int tab_layout = 2131493132;

    public static final int temp_common_serach_bar = 2131493133;

    public static final int template_nav_bar = 2131493134;

    public static final int template_nav_item_img = 2131493135;

    public static final int template_nav_item_txt = 2131493136;

    private layout() {}
  }

  public static final class menu {
    public static final int main_activity_actions = 2131623936;

    public static final int popupitem = 2131623937;

    public static final int popupmenu = 2131623938;

    private menu() {}
  }

  public static final class mipmap {
    public static final int add = 2131689472;

    public static final int blue_hand = 2131689473;

    public static final int cb_logo = 2131689474;

    public static final int close = 2131689475;

    public static final int control_ciecle = 2131689476;

    public static final int down_key = 2131689477;

    public static final int email = 2131689478;

    public static final int from_icon_1 = 2131689479;

    public static final int from_icon_2 = 2131689480;

    public static final int from_icon_3 = 2131689481;

    public static final int from_icon_4 = 2131689482;

    public static final int go = 2131689483;

    public static final int hand = 2131689484;

    public static final int hand1 = 2131689485;

    public static final int home_all = 2131689486;

    public static final int home_x = 2131689487;

    public static final int home_y = 2131689488;

    public static final int home_z = 2131689489;

    public static final int ic_launcher_round = 2131689490;

    public static final int icon_mast_r = 2131689491;

    public static final int icon_mast_w = 2131689492;

    public static final int localbtn = 2131689493;

    public static final int lock = 2131689494;

    public static final int logo1 = 2131689495;

    public static final int logo2 = 2131689496;

    public static final int nav_icon_search = 2131689497;

    public static final int red_hand = 2131689498;

    public static final int ring = 2131689499;

    public static final int scan = 2131689500;

    public static final int search = 2131689501;

    public static final int setting = 2131689502;

    public static final int setting_circle = 2131689503;

    public static final int up_key = 2131689504;

    public static final int upan = 2131689505;

    public static final int warn = 2131689506;

    public static final int weixuanzhongbianhao = 2131689507;

    public static final int wifi = 2131689508;

    public static final int xuanz = 2131689509;

    public static final int xuanzhongbianhao = 2131689510;

    public static final int yzm = 2131689511;

    private mipmap() {}
  }

  public static final class navigation {
    public static final int nav_graph2 = 2131755008;

    public static final int nav_graph3 = 2131755009;

    private navigation() {}
  }

  public static final class string {
    public static final int Alpha = 2131951616;

    public static final int No_valid_information_was_identified = 2131951617;

    public static final int Print_finished = 2131951618;

    public static final int The_device_is_offline = 2131951619;

    public static final int about = 2131951647;

    public static final int about_app_version = 2131951648;

    public static final int about_copyright = 2131951649;

    public static final int about_dorritro = 2131951650;

    public static final int about_version = 2131951651;

    public static final int acceleration = 2131951652;

    public static final int account = 2131951653;

    public static final int account_fail = 2131951654;

    public static final int account_password_rules = 2131951655;

    public static final int account_security = 2131951656;

    public static final int account_settings = 2131951657;

    public static final int action_sign_in = 2131951658;

    public static final int action_sign_in_short = 2131951659;

    public static final int add = 2131951660;

    public static final int add_already = 2131951661;

    public static final int add_completed = 2131951662;

    public static final int add_device = 2131951663;

    public static final int add_device_error = 2131951664;

    public static final int add_device_loading = 2131951665;

    public static final int add_device_password = 2131951666;

    public static final int add_device_success = 2131951667;

    public static final int add_device_title = 2131951668;

    public static final int add_error_os = 2131951669;

    public static final int add_hand_tip = 2131951670;

    public static final int add_local_device = 2131951671;

    public static final int add_manually = 2131951672;

    public static final int add_net_retry = 2131951673;

    public static final int add_printer = 2131951674;

    public static final int add_remote_device = 2131951675;

    public static final int add_remote_help = 2131951676;

    public static final int add_search_tip = 2131951677;

    public static final int added = 2131951678;

    public static final int angular_velocity = 2131951685;

    public static final int app_name = 2131951686;

    public static final int axis_move = 2131951689;

    public static final int axis_o = 2131951690;

    public static final int axis_r = 2131951691;

    public static final int back = 2131951692;

    public static final int breakage_detection_settings = 2131951699;

    public static final int browser_error = 2131951700;

    public static final int camera_fail_open = 2131951712;

    public static final int camera_fail_open_retry = 2131951713;

    public static final int cancel = 2131951714;

    public static final int cancel_account = 2131951715;

    public static final int cancel_next_time = 2131951716;

    public static final int chamber = 2131951717;

    public static final int change_device_password = 2131951718;

    public static final int change_lang = 2131951719;

    public static final int change_password = 2131951720;

    public static final int change_password_loading = 2131951721;

    public static final int check_remove_preheate = 2131951725;

    public static final int clean_up = 2131951726;

    public static final int click_agian = 2131951728;

    public static final int click_error = 2131951729;

    public static final int close = 2131951730;

    public static final int cn = 2131951733;

    public static final int coms = 2131951752;

    public static final int coms_management = 2131951753;

    public static final int coms_testing = 2131951754;

    public static final int confirm = 2131951755;

    public static final int confirm_current_password = 2131951756;

    public static final int confirm_update_now = 2131951757;

    public static final int connect = 2131951758;

    public static final int connect_print_imei = 2131951759;

    public static final int connect_print_model = 2131951760;

    public static final int connect_print_title = 2131951761;

    public static final int connected = 2131951762;

    public static final int connected_error = 2131951763;

    public static final int connected_failed = 2131951764;

    public static final int connected_state = 2131951765;

    public static final int connected_timeout = 2131951766;

    public static final int console = 2131951767;

    public static final int continue_text = 2131951768;

    public static final int control_loading = 2131951769;

    public static final int cool = 2131951770;

    public static final int cooldown_speed = 2131951771;

    public static final int cooling = 2131951772;

    public static final int copyright = 2131951773;

    public static final int current_account = 2131951774;

    public static final int deactivate = 2131951775;

    public static final int del_device = 2131951779;

    public static final int del_failed = 2131951780;

    public static final int del_over = 2131951781;

    public static final int delete_account = 2131951782;

    public static final int delete_complete = 2131951783;

    public static final int delete_device = 2131951784;

    public static final int delete_device_loading = 2131951785;

    public static final int delete_user_success = 2131951786;

    public static final int device = 2131951788;

    public static final int device_imei = 2131951789;

    public static final int device_ip = 2131951790;

    public static final int device_message = 2131951791;

    public static final int device_name = 2131951792;

    public static final int device_name_label = 2131951793;

    public static final int device_no = 2131951794;

    public static final int device_no_link = 2131951795;

    public static final int device_not_found = 2131951796;

    public static final int device_not_scanned = 2131951797;

    public static final int device_pwd_verify = 2131951798;

    public static final int device_shutdown = 2131951799;

    public static final int device_sn_input = 2131951800;

    public static final int device_sn_label = 2131951801;

    public static final int device_standby = 2131951802;

    public static final int device_stop_tip = 2131951803;

    public static final int disk_view_back = 2131951804;

    public static final int doyouwant = 2131951805;

    public static final int drying_settings = 2131951807;

    public static final int drying_start = 2131951808;

    public static final int drying_stop = 2131951809;

    public static final int drying_switch_auto_off = 2131951810;

    public static final int drying_switch_close = 2131951811;

    public static final int drying_switch_open = 2131951812;

    public static final int drying_temp = 2131951813;

    public static final int drying_time = 2131951814;

    public static final int drying_tip_message = 2131951815;

    public static final int en = 2131951818;

    public static final int enable = 2131951819;

    public static final int enter_chamber = 2131951820;

    public static final int enter_hot_bed = 2131951821;

    public static final int enter_nozzle1 = 2131951822;

    public static final int enter_nozzle2 = 2131951823;

    public static final int enter_nozzle_title1 = 2131951824;

    public static final int enter_nozzle_title2 = 2131951825;

    public static final int enter_password = 2131951826;

    public static final int esptouch1_about_version = 2131951829;

    public static final int esptouch1_bssid_title = 2131951830;

    public static final int esptouch1_configure_result_failed = 2131951831;

    public static final int esptouch1_configure_result_failed_port = 2131951832;

    public static final int esptouch1_configure_result_success = 2131951833;

    public static final int esptouch1_configure_result_success_item = 2131951834;

    public static final int esptouch1_configure_wifi_change_message = 2131951835;

    public static final int esptouch1_confirm = 2131951836;

    public static final int esptouch1_device_count_title = 2131951837;

    public static final int esptouch1_location_permission_message = 2131951838;

    public static final int esptouch1_location_permission_title = 2131951839;

    public static final int esptouch1_package_broadcast = 2131951840;

    public static final int esptouch1_package_multicast = 2131951841;

    public static final int esptouch1_password_title = 2131951842;

    public static final int esptouch1_ssid_title = 2131951843;

    public static final int esptouch_message_location = 2131951844;

    public static final int esptouch_message_permission = 2131951845;

    public static final int esptouch_message_wifi_connection = 2131951846;

    public static final int esptouch_message_wifi_frequency = 2131951847;

    public static final int exit = 2131951848;

    public static final int extruder_speed = 2131951850;

    public static final int extruder_speed_tip = 2131951851;

    public static final int extruding = 2131951852;

    public static final int extrusion_flow = 2131951853;

    public static final int extrusion_length = 2131951854;

    public static final int fail = 2131951857;

    public static final int fan = 2131951858;

    public static final int fan_cool = 2131951859;

    public static final int fan_filter = 2131951860;

    public static final int file_loading = 2131951862;

    public static final int file_name = 2131951863;

    public static final int file_name_2 = 2131951864;

    public static final int firmware_reboot = 2131951865;

    public static final int first_fragment_label = 2131951866;

    public static final int first_not_registered = 2131951867;

    public static final int folder_empty = 2131951868;

    public static final int forget_password = 2131951869;

    public static final int free = 2131951870;

    public static final int from_title = 2131951871;

    public static final int from_title_2 = 2131951872;

    public static final int from_title_3 = 2131951873;

    public static final int from_title_4 = 2131951874;

    public static final int from_title_5 = 2131951875;

    public static final int from_title_6 = 2131951876;

    public static final int from_title_7 = 2131951877;

    public static final int gcm_defaultSenderId = 2131951878;

    public static final int gcode_cmd = 2131951879;

    public static final int gcode_cmd_help = 2131951880;

    public static final int gcode_select_tip = 2131951881;

    public static final int get_code = 2131951882;

    public static final int get_code_success = 2131951883;

    public static final int google_api_key = 2131951884;

    public static final int google_app_id = 2131951885;

    public static final int google_crash_reporting_api_key = 2131951886;

    public static final int google_storage_bucket = 2131951887;

    public static final int google_store_uninstalled = 2131951888;

    public static final int hello_first_fragment = 2131951889;

    public static final int hello_second_fragment = 2131951890;

    public static final int host_control = 2131951892;

    public static final int host_restart_tip = 2131951893;

    public static final int host_shutdown_tip = 2131951894;

    public static final int hot = 2131951895;

    public static final int hot_bed = 2131951896;

    public static final int hotbed_empty = 2131951897;

    public static final int hotwind_empty = 2131951898;

    public static final int http_data_empty = 2131951899;

    public static final int http_data_error = 2131951900;

    public static final int http_network_error = 2131951901;

    public static final int http_network_unconnected = 2131951902;

    public static final int http_parse_error = 2131951903;

    public static final int http_protocol_error = 2131951904;

    public static final int http_server_error = 2131951905;

    public static final int http_ssl_error = 2131951906;

    public static final int http_timeout_error = 2131951907;

    public static final int http_unknown = 2131951908;

    public static final int idle_time = 2131951910;

    public static final int imei_label = 2131951911;

    public static final int important_desc = 2131951912;

    public static final int important_notes = 2131951913;

    public static final int input_code = 2131951916;

    public static final int input_d_password = 2131951917;

    public static final int input_email = 2131951918;

    public static final int input_new_password = 2131951919;

    public static final int input_new_password_2 = 2131951920;

    public static final int input_old_password = 2131951921;

    public static final int input_password = 2131951922;

    public static final int input_password_5_8 = 2131951923;

    public static final int input_password_hint = 2131951924;

    public static final int internal_device_error = 2131951925;

    public static final int invalid_number = 2131951926;

    public static final int invalid_password = 2131951927;

    public static final int invalid_qr = 2131951928;

    public static final int invalid_username = 2131951929;

    public static final int isValidatePWD = 2131951930;

    public static final int klipper_control = 2131951932;

    public static final int klipper_reboot_tip = 2131951933;

    public static final int label_device_id = 2131951934;

    public static final int label_password = 2131951935;

    public static final int label_printer_password = 2131951936;

    public static final int label_wifi = 2131951937;

    public static final int lan_only = 2131951938;

    public static final int language_setting = 2131951939;

    public static final int later = 2131951940;

    public static final int line_group_manual = 2131951950;

    public static final int line_mode_auto = 2131951951;

    public static final int line_mode_auto_desc = 2131951952;

    public static final int line_mode_auto_with_current = 2131951953;

    public static final int line_mode_cf = 2131951954;

    public static final int line_mode_cf_desc = 2131951955;

    public static final int line_mode_cn = 2131951956;

    public static final int line_mode_cn_desc = 2131951957;

    public static final int line_mode_dorritro = 2131951958;

    public static final int line_mode_dorritro_desc = 2131951959;

    public static final int line_saved = 2131951960;

    public static final int line_select = 2131951961;

    public static final int line_switching = 2131951962;

    public static final int link_status = 2131951963;

    public static final int local_device = 2131951964;

    public static final int local_device_help = 2131951965;

    public static final int local_device_search = 2131951966;

    public static final int local_mode = 2131951967;

    public static final int local_network = 2131951968;

    public static final int login_failed = 2131951969;

    public static final int login_loading = 2131951970;

    public static final int logout = 2131951971;

    public static final int logout1 = 2131951972;

    public static final int logout_local = 2131951973;

    public static final int logout_tip = 2131951974;

    public static final int max_device_name = 2131952013;

    public static final int max_temperature = 2131952014;

    public static final int max_value = 2131952015;

    public static final int menu = 2131952016;

    public static final int menu_item_about = 2131952017;

    public static final int minimum_cruise_ratio = 2131952018;

    public static final int model = 2131952019;

    public static final int msg_0 = 2131952020;

    public static final int msg_2 = 2131952021;

    public static final int msg_3 = 2131952022;

    public static final int msg_4 = 2131952023;

    public static final int msg_5 = 2131952024;

    public static final int msg_6 = 2131952025;

    public static final int msg_7 = 2131952026;

    public static final int msg_8 = 2131952027;

    public static final int msg_9 = 2131952028;

    public static final int msg_pause = 2131952029;

    public static final int msg_restart = 2131952030;

    public static final int msg_stop = 2131952031;

    public static final int name = 2131952094;

    public static final int navigation_drawer_close = 2131952097;

    public static final int navigation_drawer_open = 2131952098;

    public static final int nearby_devices = 2131952100;

    public static final int net_config = 2131952101;

    public static final int net_config_fail = 2131952102;

    public static final int net_config_help = 2131952103;

    public static final int net_config_help_2 = 2131952104;

    public static final int net_config_help_3 = 2131952105;

    public static final int net_config_loading = 2131952106;

    public static final int net_config_success = 2131952107;

    public static final int net_error = 2131952108;

    public static final int new_password = 2131952109;

    public static final int new_password2 = 2131952110;

    public static final int new_password_label = 2131952111;

    public static final int new_update_available = 2131952112;

    public static final int new_update_message = 2131952113;

    public static final int next = 2131952114;

    public static final int no_data = 2131952115;

    public static final int no_valid_info = 2131952116;

    public static final int not_wlan = 2131952118;

    public static final int nozzle1_out = 2131952119;

    public static final int nozzle1_testing = 2131952120;

    public static final int nozzle2_out = 2131952121;

    public static final int nozzle2_testing = 2131952122;

    public static final int offline = 2131952124;

    public static final int ok = 2131952125;

    public static final int old_password = 2131952126;

    public static final int online = 2131952128;

    public static final int other_control = 2131952129;

    public static final int page_down = 2131952130;

    public static final int page_up = 2131952131;

    public static final int password = 2131952132;

    public static final int password_changed_error = 2131952133;

    public static final int password_changed_successfully = 2131952134;

    public static final int password_label = 2131952135;

    public static final int password_rules = 2131952136;

    public static final int pause = 2131952142;

    public static final int pent1_empty = 2131952143;

    public static final int pent2_empty = 2131952144;

    public static final int placeholder_deviceId = 2131952145;

    public static final int placeholder_pwd = 2131952146;

    public static final int please_check = 2131952147;

    public static final int please_enter_name = 2131952148;

    public static final int please_waiting = 2131952149;

    public static final int power_control = 2131952150;

    public static final int preheat = 2131952151;

    public static final int preheat_setting = 2131952152;

    public static final int preheat_setting_tip = 2131952153;

    public static final int preparing_resume = 2131952154;

    public static final int pressure_compensation = 2131952155;

    public static final int previous = 2131952156;

    public static final int print = 2131952157;

    public static final int print_file = 2131952158;

    public static final int print_file_tip = 2131952159;

    public static final int print_progress = 2131952160;

    public static final int print_speed = 2131952161;

    public static final int print_state_cancelled = 2131952162;

    public static final int print_state_complete = 2131952163;

    public static final int print_state_paused = 2131952164;

    public static final int print_time = 2131952165;

    public static final int print_time_2 = 2131952166;

    public static final int print_time_used = 2131952167;

    public static final int printer = 2131952168;

    public static final int printer3d = 2131952169;

    public static final int printer_control = 2131952170;

    public static final int printer_restrictions = 2131952171;

    public static final int printing = 2131952172;

    public static final int privacy_policy = 2131952173;

    public static final int project_id = 2131952174;

    public static final int prompt_current_password = 2131952175;

    public static final int prompt_device_id = 2131952176;

    public static final int prompt_email = 2131952177;

    public static final int prompt_password = 2131952178;

    public static final int prompt_printer_password = 2131952179;

    public static final int prompt_wifi = 2131952180;

    public static final int qr_tips = 2131952181;

    public static final int refresh = 2131952184;

    public static final int register = 2131952185;

    public static final int remember_the_password = 2131952186;

    public static final int remote = 2131952187;

    public static final int remote_device = 2131952188;

    public static final int remove = 2131952189;

    public static final int remove_device = 2131952190;

    public static final int remove_item = 2131952191;

    public static final int remove_user = 2131952192;

    public static final int repositioning_to_axis = 2131952193;

    public static final int request_timeout = 2131952194;

    public static final int rescan = 2131952195;

    public static final int reset_password = 2131952196;

    public static final int resolved = 2131952197;

    public static final int restart = 2131952198;

    public static final int restart_firmware = 2131952199;

    public static final int restart_firmware_tip = 2131952200;

    public static final int restart_firmware_title = 2131952201;

    public static final int restarted = 2131952202;

    public static final int retrieve = 2131952203;

    public static final int retrieve_after = 2131952204;

    public static final int retry = 2131952205;

    public static final int retry_later = 2131952206;

    public static final int rotate = 2131952207;

    public static final int save = 2131952208;

    public static final int scan_device = 2131952209;

    public static final int scan_device_tip = 2131952210;

    public static final int screen_rotate = 2131952211;

    public static final int screen_rotation = 2131952212;

    public static final int search = 2131952213;

    public static final int search_device = 2131952214;

    public static final int search_device_empty = 2131952215;

    public static final int search_not_found = 2131952217;

    public static final int searching = 2131952219;

    public static final int second_fragment_label = 2131952222;

    public static final int select = 2131952223;

    public static final int select_language = 2131952224;

    public static final int send = 2131952226;

    public static final int send_info = 2131952227;

    public static final int serial_number = 2131952228;

    public static final int serial_number_none = 2131952229;

    public static final int service_agreement = 2131952230;

    public static final int service_tip = 2131952231;

    public static final int set_chamber = 2131952232;

    public static final int set_hot_bed = 2131952233;

    public static final int set_nozzle = 2131952234;

    public static final int setting = 2131952235;

    public static final int setting_input_password = 2131952236;

    public static final int setting_sn = 2131952237;

    public static final int smoothing_time = 2131952240;

    public static final int socket_disconnected = 2131952241;

    public static final int socket_error = 2131952242;

    public static final int speed = 2131952243;

    public static final int speed_setting = 2131952244;

    public static final int standby_mode = 2131952262;

    public static final int standby_mode_enter = 2131952263;

    public static final int standby_mode_exit = 2131952264;

    public static final int state_0 = 2131952265;

    public static final int state_1 = 2131952266;

    public static final int state_2 = 2131952267;

    public static final int state_3 = 2131952268;

    public static final int stop = 2131952270;

    public static final int submit = 2131952271;

    public static final int submit_add = 2131952272;

    public static final int submit_cancel_account = 2131952273;

    public static final int success = 2131952274;

    public static final int sys = 2131952276;

    public static final int system_notification = 2131952277;

    public static final int temperature = 2131952279;

    public static final int tip_coms_min_temp = 2131952281;

    public static final int tip_delete_account = 2131952282;

    public static final int tip_device_offline = 2131952283;

    public static final int tip_preheat_bed_error = 2131952284;

    public static final int tip_preheat_name_error = 2131952285;

    public static final int tip_preheat_pen1_error = 2131952286;

    public static final int tip_preheat_pen2_error = 2131952287;

    public static final int tip_preheat_temp_4 = 2131952288;

    public static final int tip_preheat_wind_error = 2131952289;

    public static final int tip_print_progress = 2131952290;

    public static final int tip_print_stats = 2131952291;

    public static final int tip_print_time = 2131952292;

    public static final int title = 2131952293;

    public static final int title_1 = 2131952294;

    public static final int title_2 = 2131952295;

    public static final int title_activity_disk_view = 2131952296;

    public static final int title_activity_editor_devices = 2131952297;

    public static final int title_activity_esp_touch = 2131952298;

    public static final int title_activity_setting = 2131952299;

    public static final int title_des = 2131952300;

    public static final int tologin = 2131952301;

    public static final int two_password_error = 2131952302;

    public static final int u_disk = 2131952303;

    public static final int u_pan = 2131952304;

    public static final int under_development = 2131952305;

    public static final int unknown = 2131952306;

    public static final int update = 2131952307;

    public static final int update_app = 2131952308;

    public static final int upload_fail = 2131952309;

    public static final int upload_success = 2131952310;

    public static final int uploading = 2131952311;

    public static final int user_register = 2131952312;

    public static final int using = 2131952313;

    public static final int version_latest_tip = 2131952314;

    public static final int video_load_error = 2131952315;

    public static final int view_detail = 2131952316;

    public static final int wait_to_control = 2131952317;

    public static final int warning_1 = 2131952318;

    public static final int warning_2 = 2131952319;

    public static final int warning_3 = 2131952320;

    public static final int warning_4 = 2131952321;

    public static final int warning_5 = 2131952322;

    public static final int warning_luhn = 2131952323;

    public static final int webcam_error = 2131952324;

    public static final int welcome = 2131952325;

    public static final int wind = 2131952326;

    public static final int yz_fail = 2131952327;

    public static final int yz_send = 2131952328;

    public static final int zoom_adjustment = 2131952329;

    private string() {}
  }

  public static final class style {
    public static final int CustomProgressBar = 2132017451;

    public static final int CustomProgressBar2 = 2132017452;

    public static final int CustomProgressBarStyle = 2132017453;

    public static final int FullscreenTheme = 2132017457;

    public static final int HalfHeightTheme = 2132017458;

    public static final int MessageMenuCard = 2132017479;

    public static final int MessageMenuText = 2132017480;

    public static final int NotificationActionButton = 2132017481;

    public static final int NotificationCardButton = 2132017482;

    public static final int NotificationCardContent = 2132017483;

    public static final int NotificationCardDivider = 2132017484;

    public static final int NotificationCardTime = 2132017485;

    public static final int NotificationCardTitle = 2132017486;

    public static final int SplashTheme = 2132017629;

    public static final int SwitchStyle = 2132017630;

    public static final int SwitchTheme = 2132017631;

    public static final int SwitchThemeColor = 2132017632;

    public static final int Theme_DorritroMoblie = 2132017780;

    public static final int Theme_DorritroMoblie_AppBarOverlay = 2132017781;

    public static final int Theme_DorritroMoblie_BottomSheetDialog = 2132017782;

    public static final int Theme_DorritroMoblie_NoActionBar = 2132017783;

    public static final int Theme_DorritroMoblie_PopupOverlay = 2132017784;

    public static final int TransparentBottomSheetDialogStyle = 2132017985;

    public static final int TransparentBottomSheetStyle = 2132017986;

    public static final int alertDialogStyle = 2132018371;

    public static final int controlSheetDialogStyle = 2132018372;

    public static final int dialogBottomSheetStyle = 2132018373;

    public static final int dialogStyle = 2132018374;

    public static final int lineStyle = 2132018375;

    public static final int lineTitleStyle = 2132018376;

    public static final int nav_header_title = 2132018377;

    public static final int nav_item_text = 2132018378;

    public static final int titleBarStyle = 2132018379;

    public static final int toolBarStyle = 2132018380;

    private style() {}
  }

  public static final class styleable {
    public static final int[] DragDropSwipeRecyclerView = {2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130969005, 2130969305, 2130969487, 2130969954};

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_bg_color = 0x00000000;

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_bg_color_secondary = 0x00000001;

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_custom_layout = 0x00000002;

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_custom_layout_secondary = 0x00000003;

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_icon = 0x00000004;

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_icon_centered = 0x00000005;

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_icon_margin = 0x00000006;

    public static final int DragDropSwipeRecyclerView_behind_swiped_item_icon_secondary = 0x00000007;

    public static final int DragDropSwipeRecyclerView_divider = 0x00000008;

    public static final int DragDropSwipeRecyclerView_item_layout = 0x00000009;

    public static final int DragDropSwipeRecyclerView_long_press_to_start_dragging = 0x0000000a;

    public static final int DragDropSwipeRecyclerView_swiped_item_opacity_fades_on_swiping = 0x0000000b;

    public static final int[] ExpandableLayout = {2130969042, 2130969043, 2130969044, 2130969045};

    public static final int ExpandableLayout_elDuration = 0x00000000;

    public static final int ExpandableLayout_elExpanded = 0x00000001;

    public static final int ExpandableLayout_elOrientation = 0x00000002;

    public static final int ExpandableLayout_elParallax = 0x00000003;

    public static final int[] LoadView = {2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482};

    public static final int LoadView_load_clickable = 0x00000000;

    public static final int LoadView_load_current_status = 0x00000001;

    public static final int LoadView_load_default_loading_color = 0x00000002;

    public static final int LoadView_load_empty_clickable = 0x00000003;

    public static final int LoadView_load_error_net_clickable = 0x00000004;

    public static final int LoadView_load_fail_clickable = 0x00000005;

    public static final int LoadView_load_gravity = 0x00000006;

    public static final int LoadView_load_image_color = 0x00000007;

    public static final int LoadView_load_image_color_empty = 0x00000008;

    public static final int LoadView_load_image_color_empty_enabled = 0x00000009;

    public static final int LoadView_load_image_color_enabled = 0x0000000a;

    public static final int LoadView_load_image_color_error_net = 0x0000000b;

    public static final int LoadView_load_image_color_error_net_enabled = 0x0000000c;

    public static final int LoadView_load_image_color_fail = 0x0000000d;

    public static final int LoadView_load_image_color_fail_enabled = 0x0000000e;

    public static final int LoadView_load_image_empty = 0x0000000f;

    public static final int LoadView_load_image_error_net = 0x00000010;

    public static final int LoadView_load_image_fail = 0x00000011;

    public static final int LoadView_load_image_height = 0x00000012;

    public static final int LoadView_load_image_margin = 0x00000013;

    public static final int LoadView_load_image_margin_bottom = 0x00000014;

    public static final int LoadView_load_image_margin_left = 0x00000015;

    public static final int LoadView_load_image_margin_right = 0x00000016;

    public static final int LoadView_load_image_margin_top = 0x00000017;

    public static final int LoadView_load_image_text_gravity = 0x00000018;

    public static final int LoadView_load_image_text_margin = 0x00000019;

    public static final int LoadView_load_image_text_margin_bottom = 0x0000001a;

    public static final int LoadView_load_image_text_margin_left = 0x0000001b;

    public static final int LoadView_load_image_text_margin_right = 0x0000001c;

    public static final int LoadView_load_image_text_margin_top = 0x0000001d;

    public static final int LoadView_load_image_width = 0x0000001e;

    public static final int LoadView_load_loading_clickable = 0x0000001f;

    public static final int LoadView_load_loading_gravity = 0x00000020;

    public static final int LoadView_load_loading_height = 0x00000021;

    public static final int LoadView_load_loading_margin = 0x00000022;

    public static final int LoadView_load_loading_margin_bottom = 0x00000023;

    public static final int LoadView_load_loading_margin_left = 0x00000024;

    public static final int LoadView_load_loading_margin_right = 0x00000025;

    public static final int LoadView_load_loading_margin_top = 0x00000026;

    public static final int LoadView_load_loading_width = 0x00000027;

    public static final int LoadView_load_margin = 0x00000028;

    public static final int LoadView_load_margin_bottom = 0x00000029;

    public static final int LoadView_load_margin_left = 0x0000002a;

    public static final int LoadView_load_margin_right = 0x0000002b;

    public static final int LoadView_load_margin_top = 0x0000002c;

    public static final int LoadView_load_text_color = 0x0000002d;

    public static final int LoadView_load_text_color_empty = 0x0000002e;

    public static final int LoadView_load_text_color_error_net = 0x0000002f;

    public static final int LoadView_load_text_color_fail = 0x00000030;

    public static final int LoadView_load_text_empty = 0x00000031;

    public static final int LoadView_load_text_error_net = 0x00000032;

    public static final int LoadView_load_text_fail = 0x00000033;

    public static final int LoadView_load_text_margin = 0x00000034;

    public static final int LoadView_load_text_margin_bottom = 0x00000035;

    public static final int LoadView_load_text_margin_left = 0x00000036;

    public static final int LoadView_load_text_margin_right = 0x00000037;

    public static final int LoadView_load_text_margin_top = 0x00000038;

    public static final int LoadView_load_text_size = 0x00000039;

    public static final int[] SearchBar = {16842804, 16843087, 16843088, 2130968666, 2130968992, 2130968995, 2130969046, 2130969160, 2130969189, 2130969622, 2130969778, 2130969937, 2130969938, 2130970087};

    public static final int SearchBar_android_hint = 0x00000002;

    public static final int SearchBar_android_text = 0x00000001;

    public static final int SearchBar_android_textAppearance = 0x00000000;

    public static final int SearchBar_backgroundTint = 0x00000003;

    public static final int SearchBar_defaultMarginsEnabled = 0x00000004;

    public static final int SearchBar_defaultScrollFlagsEnabled = 0x00000005;

    public static final int SearchBar_elevation = 0x00000006;

    public static final int SearchBar_forceDefaultNavigationOnClickListener = 0x00000007;

    public static final int SearchBar_hideNavigationIcon = 0x00000008;

    public static final int SearchBar_navigationIconTint = 0x00000009;

    public static final int SearchBar_search_bar_edit_bankgroud = 0x0000000a;

    public static final int SearchBar_strokeColor = 0x0000000b;

    public static final int SearchBar_strokeWidth = 0x0000000c;

    public static final int SearchBar_tintNavigationIcon = 0x0000000d;

    public static final int[] SeniorEditText = {2130968813, 2130969037, 2130969038, 2130969270, 2130970154, 2130970155, 2130970156};

    public static final int SeniorEditText_clearDrawable = 0x00000000;

    public static final int SeniorEditText_editFrameColor = 0x00000001;

    public static final int SeniorEditText_editFrameStyle = 0x00000002;

    public static final int SeniorEditText_invisibleDrawable = 0x00000003;

    public static final int SeniorEditText_visibleDrawable = 0x00000004;

    public static final int SeniorEditText_visibleDrawableSpacing = 0x00000005;

    public static final int SeniorEditText_visibleDrawableWidth = 0x00000006;

    public static final int[] set_temp_view = {2130968971, 2130969242, 2130970049};

    public static final int set_temp_view_currentTextNum = 0x00000000;

    public static final int set_temp_view_icon = 0x00000001;

    public static final int set_temp_view_textNum = 0x00000002;

    private styleable() {}
  }

  public static final class xml {
    public static final int locale_config = 2132148225;

    public static final int provider_paths = 2132148226;

    public static final int public_network_security_config = 2132148227;

    private xml() {}
  }
}
