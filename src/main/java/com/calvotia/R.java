package com.calvotia;

public final class R {

    public static final class array {
        public static final int spinner1 = 2130837504;
        public static final int spinner2 = 2130837505;
        public static final int spinnerTime = 2130837506;
    }

    public static final class id {
        public static final int btn1 = 2131230797;
        public static final int btn2 = 2131230798;
        public static final int btn3 = 2131230799;
        public static final int btn4 = 2131230800;
        public static final int btnBarcode = 2131230801;
        public static final int btnCarsh = 2131230802;
        public static final int btnDoubleHight = 2131230803;
        public static final int btnDoubleWidth = 2131230804;
        public static final int btnEnlarge = 2131230805;
        public static final int btnOpen = 2131230806;
        public static final int btnOverline = 2131230807;
        public static final int btnPrint = 2131230808;
        public static final int btnStart = 2131230809;
        public static final int btnStop = 2131230811;
        public static final int btnTurn = 2131230812;
        public static final int btnUnderline = 2131230813;
        public static final int btnVertical = 2131230814;
        public static final int spinner = 2131230951;
        public static final int spinnerPort = 2131230952;
        public static final int spinnerTime = 2131230953;
        public static final int textSendData = 2131230978;
    }

    public static final class layout {
        public static final int printer = 2131427387;
    }

    public static final class string {
        public static final int app_name = 2131623967;
        public static final int baud = 2131623977;
        public static final int btnBarcode = 2131623978;
        public static final int btnCarsh = 2131623979;
        public static final int btnDoubleHight = 2131623980;
        public static final int btnOverline = 2131623981;
        public static final int btnStart = 2131623982;
        public static final int btnStop = 2131623983;
        public static final int btnTurn = 2131623984;
        public static final int btnUnderline = 2131623985;
        public static final int btnVertical = 2131623986;
        public static final int custormDisplay = 2131623987;
        public static final int doubleWidth = 2131623990;
        public static final int enlarge = 2131623991;
        public static final int hello = 2131623992;
        public static final int model1 = 2131623999;
        public static final int model2 = 2131624000;
        public static final int open = 2131624005;
        public static final int port = 2131624007;
        public static final int textLoop = 2131624034;
        public static final int textTime = 2131624035;
    }

    private R() {
    }
}
