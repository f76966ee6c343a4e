package com.dianping.imagemanager.dpimageview;

public final class R {
    public static final class styleable {
        public static final int DPImageView_animatedImageLooping = 0;
        public static final int DPImageView_borderColor = 1;
        public static final int DPImageView_borderStrokeWidth = 2;
        public static final int DPImageView_cornerRadius = 3;
        public static final int DPImageView_enableCorner = 4;
        public static final int DPImageView_enableProgressPrint = 5;
        public static final int DPImageView_fadeInDisplayDuration = 6;
        public static final int DPImageView_fadeInDisplayEnabled = 7;
        public static final int DPImageView_forceDownload = 8;
        public static final int DPImageView_isCircle = 9;
        public static final int DPImageView_isSquare = 10;
        public static final int DPImageView_needReload = 11;
        public static final int DPImageView_overlay = 12;
        public static final int DPImageView_overlayGravity = 13;
        public static final int DPImageView_overlayPercent = 14;
        public static final int DPImageView_placeholderBackgroundColor = 15;
        public static final int DPImageView_placeholderClick = 16;
        public static final int DPImageView_placeholderEmpty = 17;
        public static final int DPImageView_placeholderError = 18;
        public static final int DPImageView_placeholderLoading = 19;
        public static final int DPImageView_placeholderLoadingAnima = 20;
        public static final int DPImageView_placeholderReload = 21;
        public static final int DPImageView_placeholderScaleType = 22;
        public static final int DPImageView_requireBeforeAttach = 23;
        public static final int DPImageView_requireWithContextLifecycle = 24;
        public static final int[] DPImageView = new int[]{2130968620, 2130968661, 2130968663, 2130968769, 2130968820,
                2130968821, 2130968876, 2130968877, 2130968903, 2130968942, 2130968946, 2130969084, 2130969094,
                2130969095, 2130969096, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143,
                2130969144, 2130969145, 2130969172, 2130969173};
    }

    public static final class attr {
        public static final int animatedImageLooping = 2130968620;
        public static final int borderColor = 2130968661;
        public static final int borderStrokeWidth = 2130968663;
        public static final int cornerRadius = 2130968769;
        public static final int enableCorner = 2130968820;
        public static final int enableProgressPrint = 2130968821;
        public static final int fadeInDisplayDuration = 2130968876;
        public static final int fadeInDisplayEnabled = 2130968877;
        public static final int forceDownload = 2130968903;
        public static final int isCircle = 2130968942;
        public static final int isSquare = 2130968946;
        public static final int needReload = 2130969084;
        public static final int overlay = 2130969094;
        public static final int overlayGravity = 2130969095;
        public static final int overlayPercent = 2130969096;
        public static final int placeholderBackgroundColor = 2130969138;
        public static final int placeholderClick = 2130969139;
        public static final int placeholderEmpty = 2130969140;
        public static final int placeholderError = 2130969141;
        public static final int placeholderLoading = 2130969142;
        public static final int placeholderLoadingAnima = 2130969143;
        public static final int placeholderReload = 2130969144;
        public static final int placeholderScaleType = 2130969145;
        public static final int requireBeforeAttach = 2130969172;
        public static final int requireWithContextLifecycle = 2130969173;
    }

    public static final class dimen {
        public static final int debug_text_size = 2131165340;
        public static final int progress_text_size = 2131166680;
    }

    public static final class drawable {
        public static final int placeholder_click = 2131231318;
        public static final int placeholder_reload = 2131231321;
    }

    public static final class id {
        public static final int allcorner = 2131296371;
        public static final int center = 2131296600;
        public static final int centerCrop = 2131296601;
        public static final int centerInside = 2131296602;
        public static final int fitCenter = 2131296964;
        public static final int fitEnd = 2131296965;
        public static final int fitStart = 2131296966;
        public static final int fitXY = 2131296967;
        public static final int leftbottom = 2131297250;
        public static final int lefttop = 2131297251;
        public static final int loopForever = 2131297330;
        public static final int playForOnce = 2131297610;
        public static final int rightbottom = 2131297818;
        public static final int righttop = 2131297820;
        public static final int showAsStatic = 2131298071;
    }
}
