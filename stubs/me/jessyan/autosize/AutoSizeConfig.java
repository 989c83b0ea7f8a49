/*
 * Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig (the library is not served by
 * any registry). It holds only the members this app calls, written from its callers: it keeps
 * the design size in dp.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int mDesignWidthInDp;
    private int mDesignHeightInDp;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The sizes are only stored and nothing reads them, while AndroidAutoSize scales each
     * activity's density from them.
     */
    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        mDesignWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        mDesignHeightInDp = designHeightInDp;
        return this;
    }
}
