package com.motorola.container.vivo;

public final class R {
    public static final class array {
        public static final int carriers=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int window_background=0x7f060000;
    }
    public static final class dimen {
        public static final int icon_widget_size=0x7f070001;
        public static final int icon_container_size=0x7f070002;
        public static final int title_texture_width=0x7f070000;
        public static final int widget_padding=0x7f070003;
        public static final int widget_padding_top=0x7f070004;
        public static final int widget_title_textsize=0x7f070005;
        public static final int widget_title_margin_top=0x7f070006;
        public static final int widget_content_paddingTop=0x7f070007;
        public static final int widget_margin_top=0x7f070008;
        public static final int widget_margin_bottom=0x7f070009;
        public static final int widget_margin_left=0x7f07000a;
        public static final int widget_margin_right=0x7f07000b;
        public static final int widget_minWidth=0x7f07000c;
        public static final int widget_minHeight=0x7f07000d;
        public static final int widget_item_layout_width=0x7f07000e;
        public static final int widget_item_layout_height=0x7f07000f;
        public static final int widget_item_paddingLeft=0x7f070010;
        public static final int widget_item_paddingRight=0x7f070011;
        public static final int widget_item_paddingTop=0x7f070012;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int content_area=0x7f020001;
        public static final int divider_horizontal=0x7f020002;
        public static final int divider_horizontal_bright=0x7f020003;
        public static final int divider_horizontal_bright_opaque=0x7f020004;
        public static final int focused_application_background=0x7f020005;
        public static final int grid_selector=0x7f020006;
        public static final int header_area=0x7f020007;
        public static final int header_bottom=0x7f020008;
        public static final int header_middle=0x7f020009;
        public static final int header_top=0x7f02000a;
        public static final int horizontal=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int icon_claro=0x7f02000d;
        public static final int icon_ideas=0x7f02000e;
        public static final int icon_ideias_brazil=0x7f02000f;
        public static final int icon_movilnet=0x7f020010;
        public static final int icon_movistar=0x7f020011;
        public static final int icon_movistar_folder=0x7f020012;
        public static final int icon_oi=0x7f020013;
        public static final int icon_personal=0x7f020014;
        public static final int icon_tigo=0x7f020015;
        public static final int icon_tim=0x7f020016;
        public static final int icon_vivo=0x7f020017;
        public static final int layers=0x7f020018;
        public static final int left_arrow=0x7f020019;
        public static final int pressed_application_background=0x7f02001a;
        public static final int right_arrow=0x7f02001b;
        public static final int separator_line=0x7f02001c;
        public static final int widget_background=0x7f02001d;
        public static final int widget_bg=0x7f02001e;
        public static final int widget_more_button=0x7f02001f;
        public static final int widget_side_bar=0x7f020020;
        public static final int widget_side_bar_amx=0x7f020021;
        public static final int widget_side_bar_amx_ideas=0x7f020022;
        public static final int widget_side_bar_claro=0x7f020023;
        public static final int widget_side_bar_land=0x7f020024;
        public static final int widget_side_bar_movilnet=0x7f020025;
        public static final int widget_side_bar_movistar=0x7f020026;
        public static final int widget_side_bar_oi=0x7f020027;
        public static final int widget_side_bar_tim=0x7f020028;
        public static final int widget_side_bar_vivo=0x7f020029;
    }
    public static final class id {
        public static final int ItemTextView=0x7f0a0000;
        public static final int Img_title=0x7f0a0001;
        public static final int Text_title=0x7f0a0002;
        public static final int top_layout=0x7f0a0003;
        public static final int apps_main_grid=0x7f0a0004;
        public static final int LinearLayout01=0x7f0a0005;
        public static final int Image_item_list=0x7f0a0006;
        public static final int Inside_linear_list_item=0x7f0a0007;
        public static final int Title_item_list=0x7f0a0008;
        public static final int Desc_item_list=0x7f0a0009;
        public static final int head=0x7f0a000a;
        public static final int msg=0x7f0a000b;
        public static final int textview_message=0x7f0a000c;
        public static final int widget_item=0x7f0a000d;
        public static final int widget_item_title=0x7f0a000e;
        public static final int btn_container=0x7f0a000f;
        public static final int first_row_items=0x7f0a0010;
        public static final int btn_previous=0x7f0a0011;
        public static final int btn_next=0x7f0a0012;
    }
    public static final class layout {
        public static final int container_item=0x7f030000;
        public static final int header=0x7f030001;
        public static final int home_grid=0x7f030002;
        public static final int list_item=0x7f030003;
        public static final int popup=0x7f030004;
        public static final int widget_empty_layout=0x7f030005;
        public static final int widget_item_layout=0x7f030006;
        public static final int widget_layout=0x7f030007;
        public static final int widget_loading_layout=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int xml_format_error=0x7f080001;
        public static final int xml_open_error=0x7f080002;
        public static final int main_tags_error=0x7f080003;
        public static final int common_tags_error=0x7f080004;
        public static final int app_tags_error=0x7f080005;
        public static final int folder_tags_error=0x7f080006;
        public static final int url_tags_error=0x7f080007;
        public static final int dial_tags_error=0x7f080008;
        public static final int html_tags_error=0x7f080009;
        public static final int popup_tags_error=0x7f08000a;
        public static final int app_not_found_error=0x7f08000b;
        public static final int sound_not_found_error=0x7f08000c;
        public static final int error=0x7f08000d;
        public static final int ok=0x7f08000e;
        public static final int xml_version=0x7f08000f;
        public static final int container_version=0x7f080010;
        public static final int carrier=0x7f080011;
        public static final int container_layout=0x7f080012;
        public static final int loading=0x7f080013;
        public static final int apm_default=0x7f080014;
    }
    public static final class style {
        public static final int Theme_Container=0x7f090000;
        public static final int AppsParent=0x7f090001;
        public static final int AppsParent_Vert=0x7f090002;
        public static final int AppsGrid=0x7f090003;
        public static final int AppsMainGrid=0x7f090004;
        public static final int AppsGridParent=0x7f090005;
        public static final int AppsGridIcon=0x7f090006;
    }
    public static final class xml {
        public static final int container_widget_info=0x7f040000;
    }
}
