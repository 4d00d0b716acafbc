package com.brasavio.docvalidly.com;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int ic_launcher = 2131230866;
    }

    public static final class string {

        private string() {}

        public static int about = 2131689499;
        public static int about_company = 2131689500;
        public static int about_email = 2131689501;
        public static int add_document = 2131689502;
        public static int alert_required_title = 2131689503;
        public static int allow_notifications = 2131689504;
        public static int app_name = 2131689506;
        public static int archive = 2131689508;
        public static int auth_reason_unlock = 2131689509;
        public static int cancel = 2131689523;
        public static int days_before_expiry = 2131689531;
        public static int delete = 2131689535;
        public static int delete_confirm = 2131689536;
        public static int duplicate = 2131689538;
        public static int edit_document = 2131689539;
        public static int empty_subtitle = 2131689540;
        public static int empty_title = 2131689541;
        public static int expiring_soon_threshold = 2131689544;
        public static int field_expiry = 2131689548;
        public static int field_expiry_name = 2131689549;
        public static int field_has_issue_date = 2131689550;
        public static int field_issue_date = 2131689551;
        public static int field_notes = 2131689552;
        public static int field_number = 2131689553;
        public static int field_number_name = 2131689554;
        public static int field_owner = 2131689555;
        public static int field_required_hint = 2131689556;
        public static int field_title = 2131689557;
        public static int field_type = 2131689558;
        public static int field_type_name = 2131689559;
        public static int filter_all = 2131689560;
        public static int give_feedback = 2131689571;
        public static int help_documents = 2131689572;
        public static int help_intro = 2131689573;
        public static int help_reminders = 2131689574;
        public static int help_security = 2131689575;
        public static int hide_archived = 2131689576;
        public static int language = 2131689582;
        public static int language_english = 2131689583;
        public static int language_zh_hant = 2131689584;
        public static int lock_now = 2131689585;
        public static int lock_subtitle = 2131689586;
        public static int notification_channel_desc = 2131689746;
        public static int notification_channel_name = 2131689747;
        public static int notification_status_denied = 2131689748;
        public static int notification_status_enabled = 2131689749;
        public static int notification_title = 2131689750;
        public static int ok = 2131689751;
        public static int owner_mine = 2131689752;
        public static int reminder_on_expiry_day = 2131689760;
        public static int reminder_time = 2131689761;
        public static int reminder_time_afternoon = 2131689762;
        public static int reminder_time_evening = 2131689763;
        public static int reminder_time_morning = 2131689764;
        public static int required_fields_footer = 2131689765;
        public static int save = 2131689766;
        public static int save_missing_fields = 2131689767;
        public static int search_documents = 2131689768;
        public static int section_archived = 2131689773;
        public static int section_recently_expired = 2131689774;
        public static int section_reminders = 2131689775;
        public static int security_encrypted = 2131689776;
        public static int select_document_prompt = 2131689777;
        public static int show_archived = 2131689779;
        public static int status_expired = 2131689786;
        public static int status_soon = 2131689787;
        public static int status_valid = 2131689788;
        public static int summary_expired = 2131689789;
        public static int summary_soon = 2131689790;
        public static int summary_total = 2131689791;
        public static int tab_documents = 2131689794;
        public static int tab_help = 2131689795;
        public static int tab_settings = 2131689796;
        public static int type_creditCard = 2131689800;
        public static int type_crossBorderEntryCard = 2131689801;
        public static int type_drivingLicense = 2131689802;
        public static int type_identityCard = 2131689803;
        public static int type_other = 2131689804;
        public static int type_passport = 2131689805;
        public static int type_visa = 2131689806;
        public static int unarchive = 2131689807;
        public static int unlock = 2131689808;
        public static int use_custom_reminders = 2131689809;
    }

    public static final class style {

        private style() {}

        public static int Theme_DocValidly = 2131755564;
    }

    public static final class xml {

        private xml() {}

        public static int file_paths = 2131886080;
    }
}
