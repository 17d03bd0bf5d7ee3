package com.pelsavik.simuladoscnh;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_down = 2130772012;
        public static final int slide_in_left = 2130772013;
        public static final int slide_in_right = 2130772014;
        public static final int slide_out_left = 2130772015;
        public static final int slide_out_right = 2130772016;
        public static final int slide_up = 2130772017;
        public static final int zoom_in = 2130772018;
        public static final int zoom_out = 2130772019;

        private anim() {
        }
    }

    public static final class color {
        public static final int azulcerto = 2131034141;
        public static final int background = 2131034142;
        public static final int bgVerde = 2131034147;
        public static final int cinzaBack = 2131034166;
        public static final int cinzaBackTrans = 2131034167;
        public static final int corTextoCinza = 2131034179;
        public static final int corTextoPreto = 2131034180;
        public static final int cream = 2131034181;
        public static final int cream_dark = 2131034182;
        public static final int darkGrayLabel = 2131034183;
        public static final int disabledWhiteLabel = 2131034226;
        public static final int mask_background = 2131034668;
        public static final int onPrimary = 2131034890;
        public static final int onSecondary = 2131034891;
        public static final int primary = 2131034892;
        public static final int primaryLabel = 2131034893;
        public static final int primaryVariant = 2131034894;
        public static final int progressBarDarkBlue = 2131034903;
        public static final int progressBarLightBlue = 2131034904;
        public static final int quasePreto = 2131034905;
        public static final int rosaerrado = 2131034908;
        public static final int secondary = 2131034909;
        public static final int secondaryLabel = 2131034910;
        public static final int secondaryVariant = 2131034911;
        public static final int star_rate = 2131034916;
        public static final int testimonials_box = 2131034923;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int navigation_drawer_width = 2131100432;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int baseline_arrow_back_30 = 2131165308;
        public static final int baseline_grid_on_24 = 2131165309;
        public static final int baseline_person_15 = 2131165310;
        public static final int baseline_star_24 = 2131165311;
        public static final int button_azul_selector = 2131165320;
        public static final int button_azul_sombra_selector = 2131165321;
        public static final int button_cinz_sombra_selector = 2131165322;
        public static final int button_cinza_selector = 2131165323;
        public static final int button_selector = 2131165324;
        public static final int cab_background_top = 2131165325;
        public static final int check_box_30 = 2131165326;
        public static final int check_box_outline_blank_30 = 2131165327;
        public static final int close_button = 2131165328;
        public static final int drawer_shadow = 2131165353;
        public static final int ic_assignment_black_24dp = 2131165357;
        public static final int ic_book_black_24px = 2131165358;
        public static final int ic_check_circle_black_24dp = 2131165365;
        public static final int ic_check_circle_black_24px = 2131165366;
        public static final int ic_close_black_24dp = 2131165369;
        public static final int ic_insert_chart_black_24dp = 2131165370;
        public static final int ic_mood_black_24dp = 2131165375;
        public static final int ic_sentiment_satisfied_black_24dp = 2131165381;
        public static final int ic_timer_black_24px = 2131165382;
        public static final int icn_certo = 2131165383;
        public static final int icn_comprar_historico = 2131165384;
        public static final int icn_comprar_prova = 2131165385;
        public static final int icn_cronometro = 2131165386;
        public static final int icn_errado = 2131165387;
        public static final int icn_historico_fail = 2131165388;
        public static final int icn_historico_trofeu = 2131165389;
        public static final int icn_resultado_acerto = 2131165390;
        public static final int icn_resultado_aprovado = 2131165391;
        public static final int icn_resultado_erro = 2131165392;
        public static final int icn_resultado_fail = 2131165393;
        public static final int icn_resultado_nota = 2131165394;
        public static final int icn_resultado_tempo = 2131165395;
        public static final int icn_simulados_acertos = 2131165396;
        public static final int icn_simulados_questoes = 2131165397;
        public static final int icn_simulados_tempo = 2131165398;
        public static final int icon = 2131165399;
        public static final int left_laurel = 2131165401;
        public static final int myprogressbar = 2131165460;
        public static final int questao_certa = 2131165477;
        public static final int questao_errada = 2131165478;
        public static final int rect_bar_botton_selector = 2131165479;
        public static final int remove_ads = 2131165480;
        public static final int right_laurel = 2131165481;
        public static final int shadow = 2131165482;
        public static final int subscription_free_trial_box_frame = 2131165483;
        public static final int welcome_image = 2131165487;

        private drawable() {
        }
    }

    public static final class id {
        public static final int NavigationView = 2131230727;
        public static final int activity_historico_item_img = 2131230788;
        public static final int activity_historico_item_text1 = 2131230789;
        public static final int activity_historico_item_text2 = 2131230790;
        public static final int activity_lista = 2131230791;
        public static final int activity_loading_text = 2131230792;
        public static final int adView = 2131230793;
        public static final int appbar = 2131230803;
        public static final int assistir_video = 2131230806;
        public static final int chronometer = 2131230835;
        public static final int comprar_versao_completa = 2131230842;
        public static final int container = 2131230845;
        public static final int coordinator_main = 2131230850;
        public static final int drawer_layout = 2131230882;
        public static final int fechar_dialog = 2131230901;
        public static final int fragment_finalizar_simulado_acerto = 2131230916;
        public static final int fragment_finalizar_simulado_compartilhar = 2131230917;
        public static final int fragment_finalizar_simulado_erro = 2131230918;
        public static final int fragment_finalizar_simulado_gabarito = 2131230919;
        public static final int fragment_finalizar_simulado_msg = 2131230920;
        public static final int fragment_finalizar_simulado_nota = 2131230921;
        public static final int fragment_finalizar_simulado_resultado_img = 2131230922;
        public static final int fragment_finalizar_simulado_tempo = 2131230923;
        public static final int fragment_gabarito_head_acerto = 2131230924;
        public static final int fragment_gabarito_head_erro = 2131230925;
        public static final int fragment_gabarito_item_img = 2131230926;
        public static final int fragment_gabarito_item_letra = 2131230927;
        public static final int fragment_gabarito_item_text = 2131230928;
        public static final int fragment_questao__info = 2131230929;
        public static final int fragment_questao_a = 2131230930;
        public static final int fragment_questao_b = 2131230931;
        public static final int fragment_questao_c = 2131230932;
        public static final int fragment_questao_d = 2131230933;
        public static final int fragment_questao_desc = 2131230934;
        public static final int fragment_questao_e = 2131230935;
        public static final int fragment_questao_imageView = 2131230936;
        public static final int fragment_recycler = 2131230937;
        public static final int fragment_selector = 2131230938;
        public static final int fragment_simulado_comecar = 2131230939;
        public static final int free_trial_box_message = 2131230940;
        public static final int free_trial_box_title = 2131230941;
        public static final int free_trial_check_icon = 2131230942;
        public static final int lista_vazia = 2131230983;
        public static final int navigation_item_contact = 2131231050;
        public static final int navigation_item_faq = 2131231051;
        public static final int navigation_item_more_apps = 2131231052;
        public static final int navigation_item_premium_version = 2131231053;
        public static final int navigation_item_problems = 2131231054;
        public static final int navigation_item_rate = 2131231055;
        public static final int navigation_item_suggestion = 2131231056;
        public static final int pager = 2131231086;
        public static final int premium_free_trial_box = 2131231100;
        public static final int premium_version_close_button = 2131231101;
        public static final int premium_version_continue_button = 2131231102;
        public static final int premium_version_price_textview = 2131231103;
        public static final int progressBar = 2131231105;
        public static final int progress_mask_view = 2131231108;
        public static final int question_navigator_icon_image_view = 2131231109;
        public static final int section_label = 2131231141;
        public static final int simulado_principal_centro = 2131231149;
        public static final int simulado_principal_realizados = 2131231150;
        public static final int simulado_prova_anterior = 2131231151;
        public static final int simulado_prova_finalizar = 2131231152;
        public static final int simulado_prova_info = 2131231153;
        public static final int simulado_prova_proximo = 2131231154;
        public static final int sliding_tabs = 2131231158;
        public static final int state_picker_continue_button = 2131231178;
        public static final int state_picker_goBack_button = 2131231179;
        public static final int state_picker_header_view = 2131231180;
        public static final int state_radio_button = 2131231181;
        public static final int states_recyclerView = 2131231182;
        public static final int tempo_novos_simulados = 2131231205;
        public static final int test_bar_title = 2131231206;
        public static final int test_time_chronometer = 2131231207;
        public static final int testimonial_1_container_view = 2131231208;
        public static final int testimonial_2_container_view = 2131231209;
        public static final int testimonial_3_container_view = 2131231210;
        public static final int testimonials_continue_button = 2131231211;
        public static final int testimonials_goBack_button = 2131231212;
        public static final int text1 = 2131231214;
        public static final int text2 = 2131231215;
        public static final int toolbar = 2131231235;
        public static final int welcome_continue_button = 2131231263;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_com_recycler = 2131427356;
        public static final int activity_loading = 2131427357;
        public static final int activity_main = 2131427358;
        public static final int activity_premium_version = 2131427359;
        public static final int activity_simulado_prova = 2131427360;
        public static final int activity_state_picker = 2131427361;
        public static final int activity_testimonials = 2131427362;
        public static final int activity_welcome = 2131427363;
        public static final int dialog_numero_dias = 2131427383;
        public static final int exercicio_item = 2131427384;
        public static final int fragment_com_recycler = 2131427385;
        public static final int fragment_finalizar_simulado = 2131427386;
        public static final int fragment_gabarito_head = 2131427387;
        public static final int fragment_gabarito_item = 2131427388;
        public static final int fragment_gabarito_item_letra = 2131427389;
        public static final int fragment_main = 2131427390;
        public static final int fragment_menu_simulados = 2131427391;
        public static final int fragment_navigation_drawer = 2131427392;
        public static final int fragment_questao = 2131427393;
        public static final int fragment_simulado_prova = 2131427394;
        public static final int fragment_simulados = 2131427395;
        public static final int historico_item = 2131427396;
        public static final int state_picker_list_item = 2131427460;
        public static final int test_bar_view = 2131427462;
        public static final int toolbar_my = 2131427463;

        private layout() {
        }
    }

    public static final class menu {
        public static final int drawer = 2131558400;
        public static final int global = 2131558401;
        public static final int main = 2131558402;
        public static final int menu_historico = 2131558403;
        public static final int menu_simulado_prova = 2131558404;
        public static final int menu_versao_completa = 2131558405;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int about_contact = 2131820571;
        public static final int about_faq = 2131820572;
        public static final int about_more_apps = 2131820573;
        public static final int about_premium_version = 2131820574;
        public static final int about_problems = 2131820575;
        public static final int about_rate = 2131820576;
        public static final int about_suggestion = 2131820577;
        public static final int acerto = 2131820578;
        public static final int acertos = 2131820579;
        public static final int anterior = 2131820581;
        public static final int app_name = 2131820582;
        public static final int beneficios_completa = 2131820584;
        public static final int checkbox_content_description = 2131820601;
        public static final int close_button_content_description = 2131820603;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820604;
        public static final int comecar = 2131820605;
        public static final int comecar_simulado = 2131820606;
        public static final int compartilhar = 2131820625;
        public static final int comprar = 2131820626;
        public static final int compre_agora = 2131820627;
        public static final int content_section2 = 2131820628;
        public static final int content_section3 = 2131820629;
        public static final int content_section4 = 2131820630;
        public static final int content_section5 = 2131820631;
        public static final int content_section6 = 2131820632;
        public static final int corrigir = 2131820634;
        public static final int day_subscription_period = 2131820635;
        public static final int de_3 = 2131820636;
        public static final int desejaVerificar = 2131820637;
        public static final int desejafinalizar = 2131820638;
        public static final int desejafinalizarfaltam = 2131820639;
        public static final int desejafinalizarfaltamfinal_questao = 2131820640;
        public static final int desejafinalizarfaltamfinal_questoes = 2131820641;
        public static final int erro = 2131820642;
        public static final int exercicio_sobre = 2131820645;
        public static final int exercicios = 2131820646;
        public static final int finalizar = 2131820653;
        public static final int five_stars_content_description = 2131820654;
        public static final int free_trial_subscription_period = 2131820655;
        public static final int gabarito = 2131820656;
        public static final int gcm_defaultSenderId = 2131820657;
        public static final int go_back_button_content_description = 2131820658;
        public static final int google_api_key = 2131820659;
        public static final int google_app_id = 2131820660;
        public static final int google_crash_reporting_api_key = 2131820661;
        public static final int google_storage_bucket = 2131820662;
        public static final int historico = 2131820664;
        public static final int jacomprou = 2131820667;
        public static final int minuto = 2131820706;
        public static final int minutos = 2131820707;
        public static final int month_subscription_period = 2131820708;
        public static final int msg_falhou = 2131820709;
        public static final int msg_passou = 2131820710;
        public static final int nao = 2131820773;
        public static final int navigation_drawer_close = 2131820777;
        public static final int navigation_drawer_open = 2131820778;
        public static final int nota = 2131820779;
        public static final int onboarding_continue_button = 2131820791;
        public static final int premium_benefit_no_ads = 2131820797;
        public static final int premium_benefit_unlimited_tests = 2131820798;
        public static final int premium_benefits_grade_history = 2131820799;
        public static final int premium_benefits_unlock_exercises = 2131820800;
        public static final int premium_continue_to_premium = 2131820801;
        public static final int premium_free_trial_box_active_message = 2131820802;
        public static final int premium_free_trial_box_active_title = 2131820803;
        public static final int premium_free_trial_box_message = 2131820804;
        public static final int premium_free_trial_box_title = 2131820805;
        public static final int premium_free_trial_subscription_price = 2131820806;
        public static final int premium_secondary_title = 2131820807;
        public static final int premium_start_free_trial = 2131820808;
        public static final int premium_subscription_price = 2131820809;
        public static final int premium_title = 2131820810;
        public static final int project_id = 2131820811;
        public static final int proximo = 2131820812;
        public static final int questaos_corretas = 2131820813;
        public static final int questoes = 2131820814;
        public static final int questoes_disponiveis = 2131820815;
        public static final int sairdoexercicio = 2131820823;
        public static final int sairdosimulado = 2131820824;
        public static final int sim = 2131820831;
        public static final int simulado_historico_vazio = 2131820832;
        public static final int simulados = 2131820833;
        public static final int simulados_realizados_hoje = 2131820834;
        public static final int state_picker_message = 2131820835;
        public static final int tempo = 2131820837;
        public static final int testimonial_1 = 2131820838;
        public static final int testimonial_2 = 2131820839;
        public static final int testimonial_3 = 2131820840;
        public static final int testimonial_author_1 = 2131820841;
        public static final int testimonial_author_2 = 2131820842;
        public static final int testimonial_author_3 = 2131820843;
        public static final int testimonials_message = 2131820844;
        public static final int title_activity_exercicioo_prova = 2131820845;
        public static final int title_activity_historico = 2131820846;
        public static final int title_activity_loading = 2131820847;
        public static final int title_activity_simulado_prova = 2131820848;
        public static final int title_activity_simulado_prova_resultado = 2131820849;
        public static final int title_activity_versao_completa = 2131820850;
        public static final int toque_para_ver = 2131820851;
        public static final int week_subscription_period = 2131820853;
        public static final int welcome_app_grade = 2131820854;
        public static final int welcome_primary_message = 2131820855;
        public static final int welcome_secondary_message = 2131820856;
        public static final int welcome_years = 2131820857;
        public static final int welcome_years_of_work = 2131820858;
        public static final int year_subscription_period = 2131820859;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDrawerArrowToggle = 2131886390;
        public static final int Theme_CNH = 2131886626;
        public static final int Theme_CNH_AppBarOverlay = 2131886627;
        public static final int Theme_CNH_DialogAlert = 2131886628;
        public static final int Theme_CNH_NoActionBar = 2131886629;
        public static final int Theme_CNH_PopupOverlay = 2131886630;

        private style() {
        }
    }

    public static final class xml {
        public static final int analytics = 2132017152;

        private xml() {
        }
    }
}
