package ru.obrinex.pcecosystem;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034188;
        public static int purple_500 = 2131034189;
        public static int purple_700 = 2131034190;
        public static int teal_200 = 2131034203;
        public static int teal_700 = 2131034204;
        public static int white = 2131034209;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165278;
        public static int ic_launcher_foreground = 2131165279;
        public static int logo = 2131165280;

        private drawable() {
        }
    }

    public static final class id {
        public static int accountButton = 2131230759;
        public static int backButton = 2131230784;
        public static int contactsButton = 2131230796;
        public static int contactsText = 2131230797;
        public static int document_links = 2131230806;
        public static int documentsButton = 2131230807;
        public static int logo = 2131230832;
        public static int textView = 2131230897;
        public static int webView = 2131230913;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int documents_layout = 2131427358;
        public static int webview_layout = 2131427371;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131558428;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_PCEcosystem = 2131624205;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131755008;
        public static int data_extraction_rules = 2131755009;

        private xml() {
        }
    }

    private R() {
    }
}
