package com.dorrania.common_res;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * <p>底边的图片
     */
    public static final int public_dt_bottom_drawable = 0x7f03039a;
    /**
     * <p>底边图片高度
     */
    public static final int public_dt_bottom_height = 0x7f03039b;
    /**
     * <p>底边图片宽度
     */
    public static final int public_dt_bottom_width = 0x7f03039c;
    /**
     * <p>左边的图片
     */
    public static final int public_dt_left_drawable = 0x7f03039d;
    /**
     * <p>左边图片高度
     */
    public static final int public_dt_left_height = 0x7f03039e;
    /**
     * <p>左边图片宽度
     */
    public static final int public_dt_left_width = 0x7f03039f;
    /**
     * <p>右边的图片
     */
    public static final int public_dt_right_drawable = 0x7f0303a0;
    /**
     * <p>右边图片高度
     */
    public static final int public_dt_right_height = 0x7f0303a1;
    /**
     * <p>右边图片宽度
     */
    public static final int public_dt_right_width = 0x7f0303a2;
    /**
     * <p>顶边的图片
     */
    public static final int public_dt_top_drawable = 0x7f0303a3;
    /**
     * <p>顶边图片高度
     */
    public static final int public_dt_top_height = 0x7f0303a4;
    /**
     * <p>顶边图片宽度
     */
    public static final int public_dt_top_width = 0x7f0303a5;
    /**
     * <p>背景色
     */
    public static final int public_toolbar_background = 0x7f0303a6;
    /**
     * <p>是否能返回
     */
    public static final int public_toolbar_can_back = 0x7f0303a7;
    /**
     * <p>菜单
     */
    public static final int public_toolbar_menu = 0x7f0303a8;
    /**
     * <p>左上角按钮文字
     */
    public static final int public_toolbar_nav_text = 0x7f0303a9;
    /**
     * <p>PublicAppToolbar样式
     */
    public static final int public_toolbar_style = 0x7f0303aa;
    /**
     * <p>标题
     */
    public static final int public_toolbar_title = 0x7f0303ab;
    /**
     * <p>标题颜色
     */
    public static final int public_toolbar_title_color = 0x7f0303ac;
    /**
     * <p>标题大小
     */
    public static final int public_toolbar_title_size = 0x7f0303ad;
    /**
     * <p>图标是否是白色
     */
    public static final int public_toolbar_white_navigation = 0x7f0303ae;

    private attr() {}
  }

  public static final class color {
    public static final int public_222222 = 0x7f05029c;
    public static final int public_303030 = 0x7f05029d;
    public static final int public_333333 = 0x7f05029e;
    public static final int public_666666 = 0x7f05029f;
    public static final int public_888888 = 0x7f0502a0;
    public static final int public_999999 = 0x7f0502a1;
    public static final int public_b9b9b9 = 0x7f0502a2;
    public static final int public_bfbfbf = 0x7f0502a3;
    public static final int public_cccccc = 0x7f0502a4;
    public static final int public_colorPrimary = 0x7f0502a5;
    public static final int public_colorPrimary_text = 0x7f0502a6;
    public static final int public_color_answer_select = 0x7f0502a7;
    public static final int public_color_progress_answer = 0x7f0502a8;
    public static final int public_e2e2e2 = 0x7f0502a9;
    public static final int public_e5e5e5 = 0x7f0502aa;
    public static final int public_ec3131 = 0x7f0502ab;
    public static final int public_ececec = 0x7f0502ac;
    public static final int public_f1f1f1 = 0x7f0502ad;
    public static final int public_f2f2f2 = 0x7f0502ae;
    public static final int public_f5f5f5 = 0x7f0502af;
    public static final int public_f7f7f7 = 0x7f0502b0;
    public static final int public_fe4b5c = 0x7f0502b1;
    public static final int public_ff9e6b = 0x7f0502b2;
    public static final int public_ffc043 = 0x7f0502b3;
    public static final int public_ffdbde = 0x7f0502b4;
    public static final int public_ffebe1 = 0x7f0502b5;
    public static final int public_ffffff = 0x7f0502b6;
    public static final int public_main_back_color = 0x7f0502b7;
    public static final int public_main_color_fragment = 0x7f0502b8;
    public static final int public_main_home_top_bg = 0x7f0502b9;
    public static final int public_main_tab_normal_color = 0x7f0502ba;
    public static final int public_main_tab_select_color = 0x7f0502bb;
    public static final int public_tag_bg = 0x7f0502bc;
    public static final int public_transparent = 0x7f0502bd;
    public static final int public_xieyi_color = 0x7f0502be;
    public static final int pulbic_000000 = 0x7f0502bf;
    public static final int pulbic_202020 = 0x7f0502c0;

    private color() {}
  }

  public static final class dimen {
    public static final int public_dp_0 = 0x7f06023b;
    public static final int public_dp_0_1 = 0x7f06023c;
    public static final int public_dp_0_5 = 0x7f06023d;
    public static final int public_dp_1 = 0x7f06023e;
    public static final int public_dp_10 = 0x7f06023f;
    public static final int public_dp_100 = 0x7f060240;
    public static final int public_dp_101 = 0x7f060241;
    public static final int public_dp_102 = 0x7f060242;
    public static final int public_dp_103 = 0x7f060243;
    public static final int public_dp_104 = 0x7f060244;
    public static final int public_dp_105 = 0x7f060245;
    public static final int public_dp_106 = 0x7f060246;
    public static final int public_dp_107 = 0x7f060247;
    public static final int public_dp_108 = 0x7f060248;
    public static final int public_dp_109 = 0x7f060249;
    public static final int public_dp_11 = 0x7f06024a;
    public static final int public_dp_110 = 0x7f06024b;
    public static final int public_dp_111 = 0x7f06024c;
    public static final int public_dp_112 = 0x7f06024d;
    public static final int public_dp_113 = 0x7f06024e;
    public static final int public_dp_114 = 0x7f06024f;
    public static final int public_dp_115 = 0x7f060250;
    public static final int public_dp_116 = 0x7f060251;
    public static final int public_dp_117 = 0x7f060252;
    public static final int public_dp_118 = 0x7f060253;
    public static final int public_dp_119 = 0x7f060254;
    public static final int public_dp_12 = 0x7f060255;
    public static final int public_dp_120 = 0x7f060256;
    public static final int public_dp_121 = 0x7f060257;
    public static final int public_dp_122 = 0x7f060258;
    public static final int public_dp_123 = 0x7f060259;
    public static final int public_dp_124 = 0x7f06025a;
    public static final int public_dp_125 = 0x7f06025b;
    public static final int public_dp_126 = 0x7f06025c;
    public static final int public_dp_127 = 0x7f06025d;
    public static final int public_dp_128 = 0x7f06025e;
    public static final int public_dp_129 = 0x7f06025f;
    public static final int public_dp_13 = 0x7f060260;
    public static final int public_dp_130 = 0x7f060261;
    public static final int public_dp_131 = 0x7f060262;
    public static final int public_dp_132 = 0x7f060263;
    public static final int public_dp_133 = 0x7f060264;
    public static final int public_dp_134 = 0x7f060265;
    public static final int public_dp_135 = 0x7f060266;
    public static final int public_dp_136 = 0x7f060267;
    public static final int public_dp_137 = 0x7f060268;
    public static final int public_dp_138 = 0x7f060269;
    public static final int public_dp_139 = 0x7f06026a;
    public static final int public_dp_14 = 0x7f06026b;
    public static final int public_dp_140 = 0x7f06026c;
    public static final int public_dp_141 = 0x7f06026d;
    public static final int public_dp_142 = 0x7f06026e;
    public static final int public_dp_143 = 0x7f06026f;
    public static final int public_dp_144 = 0x7f060270;
    public static final int public_dp_145 = 0x7f060271;
    public static final int public_dp_146 = 0x7f060272;
    public static final int public_dp_147 = 0x7f060273;
    public static final int public_dp_148 = 0x7f060274;
    public static final int public_dp_149 = 0x7f060275;
    public static final int public_dp_15 = 0x7f060276;
    public static final int public_dp_150 = 0x7f060277;
    public static final int public_dp_151 = 0x7f060278;
    public static final int public_dp_152 = 0x7f060279;
    public static final int public_dp_153 = 0x7f06027a;
    public static final int public_dp_154 = 0x7f06027b;
    public static final int public_dp_155 = 0x7f06027c;
    public static final int public_dp_156 = 0x7f06027d;
    public static final int public_dp_157 = 0x7f06027e;
    public static final int public_dp_158 = 0x7f06027f;
    public static final int public_dp_159 = 0x7f060280;
    public static final int public_dp_16 = 0x7f060281;
    public static final int public_dp_160 = 0x7f060282;
    public static final int public_dp_161 = 0x7f060283;
    public static final int public_dp_162 = 0x7f060284;
    public static final int public_dp_163 = 0x7f060285;
    public static final int public_dp_164 = 0x7f060286;
    public static final int public_dp_165 = 0x7f060287;
    public static final int public_dp_166 = 0x7f060288;
    public static final int public_dp_167 = 0x7f060289;
    public static final int public_dp_168 = 0x7f06028a;
    public static final int public_dp_169 = 0x7f06028b;
    public static final int public_dp_17 = 0x7f06028c;
    public static final int public_dp_170 = 0x7f06028d;
    public static final int public_dp_171 = 0x7f06028e;
    public static final int public_dp_172 = 0x7f06028f;
    public static final int public_dp_173 = 0x7f060290;
    public static final int public_dp_174 = 0x7f060291;
    public static final int public_dp_175 = 0x7f060292;
    public static final int public_dp_176 = 0x7f060293;
    public static final int public_dp_177 = 0x7f060294;
    public static final int public_dp_178 = 0x7f060295;
    public static final int public_dp_179 = 0x7f060296;
    public static final int public_dp_18 = 0x7f060297;
    public static final int public_dp_180 = 0x7f060298;
    public static final int public_dp_181 = 0x7f060299;
    public static final int public_dp_182 = 0x7f06029a;
    public static final int public_dp_183 = 0x7f06029b;
    public static final int public_dp_184 = 0x7f06029c;
    public static final int public_dp_185 = 0x7f06029d;
    public static final int public_dp_186 = 0x7f06029e;
    public static final int public_dp_187 = 0x7f06029f;
    public static final int public_dp_188 = 0x7f0602a0;
    public static final int public_dp_189 = 0x7f0602a1;
    public static final int public_dp_19 = 0x7f0602a2;
    public static final int public_dp_190 = 0x7f0602a3;
    public static final int public_dp_191 = 0x7f0602a4;
    public static final int public_dp_192 = 0x7f0602a5;
    public static final int public_dp_193 = 0x7f0602a6;
    public static final int public_dp_194 = 0x7f0602a7;
    public static final int public_dp_195 = 0x7f0602a8;
    public static final int public_dp_196 = 0x7f0602a9;
    public static final int public_dp_197 = 0x7f0602aa;
    public static final int public_dp_198 = 0x7f0602ab;
    public static final int public_dp_199 = 0x7f0602ac;
    public static final int public_dp_1_5 = 0x7f0602ad;
    public static final int public_dp_2 = 0x7f0602ae;
    public static final int public_dp_20 = 0x7f0602af;
    public static final int public_dp_200 = 0x7f0602b0;
    public static final int public_dp_201 = 0x7f0602b1;
    public static final int public_dp_202 = 0x7f0602b2;
    public static final int public_dp_203 = 0x7f0602b3;
    public static final int public_dp_204 = 0x7f0602b4;
    public static final int public_dp_205 = 0x7f0602b5;
    public static final int public_dp_206 = 0x7f0602b6;
    public static final int public_dp_207 = 0x7f0602b7;
    public static final int public_dp_208 = 0x7f0602b8;
    public static final int public_dp_209 = 0x7f0602b9;
    public static final int public_dp_21 = 0x7f0602ba;
    public static final int public_dp_210 = 0x7f0602bb;
    public static final int public_dp_211 = 0x7f0602bc;
    public static final int public_dp_212 = 0x7f0602bd;
    public static final int public_dp_213 = 0x7f0602be;
    public static final int public_dp_214 = 0x7f0602bf;
    public static final int public_dp_215 = 0x7f0602c0;
    public static final int public_dp_216 = 0x7f0602c1;
    public static final int public_dp_217 = 0x7f0602c2;
    public static final int public_dp_218 = 0x7f0602c3;
    public static final int public_dp_219 = 0x7f0602c4;
    public static final int public_dp_22 = 0x7f0602c5;
    public static final int public_dp_220 = 0x7f0602c6;
    public static final int public_dp_221 = 0x7f0602c7;
    public static final int public_dp_222 = 0x7f0602c8;
    public static final int public_dp_223 = 0x7f0602c9;
    public static final int public_dp_224 = 0x7f0602ca;
    public static final int public_dp_225 = 0x7f0602cb;
    public static final int public_dp_226 = 0x7f0602cc;
    public static final int public_dp_227 = 0x7f0602cd;
    public static final int public_dp_228 = 0x7f0602ce;
    public static final int public_dp_229 = 0x7f0602cf;
    public static final int public_dp_23 = 0x7f0602d0;
    public static final int public_dp_230 = 0x7f0602d1;
    public static final int public_dp_231 = 0x7f0602d2;
    public static final int public_dp_232 = 0x7f0602d3;
    public static final int public_dp_233 = 0x7f0602d4;
    public static final int public_dp_234 = 0x7f0602d5;
    public static final int public_dp_235 = 0x7f0602d6;
    public static final int public_dp_236 = 0x7f0602d7;
    public static final int public_dp_237 = 0x7f0602d8;
    public static final int public_dp_238 = 0x7f0602d9;
    public static final int public_dp_239 = 0x7f0602da;
    public static final int public_dp_24 = 0x7f0602db;
    public static final int public_dp_240 = 0x7f0602dc;
    public static final int public_dp_241 = 0x7f0602dd;
    public static final int public_dp_242 = 0x7f0602de;
    public static final int public_dp_243 = 0x7f0602df;
    public static final int public_dp_244 = 0x7f0602e0;
    public static final int public_dp_245 = 0x7f0602e1;
    public static final int public_dp_246 = 0x7f0602e2;
    public static final int public_dp_247 = 0x7f0602e3;
    public static final int public_dp_248 = 0x7f0602e4;
    public static final int public_dp_249 = 0x7f0602e5;
    public static final int public_dp_25 = 0x7f0602e6;
    public static final int public_dp_250 = 0x7f0602e7;
    public static final int public_dp_251 = 0x7f0602e8;
    public static final int public_dp_252 = 0x7f0602e9;
    public static final int public_dp_253 = 0x7f0602ea;
    public static final int public_dp_254 = 0x7f0602eb;
    public static final int public_dp_255 = 0x7f0602ec;
    public static final int public_dp_256 = 0x7f0602ed;
    public static final int public_dp_257 = 0x7f0602ee;
    public static final int public_dp_258 = 0x7f0602ef;
    public static final int public_dp_259 = 0x7f0602f0;
    public static final int public_dp_26 = 0x7f0602f1;
    public static final int public_dp_260 = 0x7f0602f2;
    public static final int public_dp_261 = 0x7f0602f3;
    public static final int public_dp_262 = 0x7f0602f4;
    public static final int public_dp_263 = 0x7f0602f5;
    public static final int public_dp_264 = 0x7f0602f6;
    public static final int public_dp_265 = 0x7f0602f7;
    public static final int public_dp_266 = 0x7f0602f8;
    public static final int public_dp_267 = 0x7f0602f9;
    public static final int public_dp_268 = 0x7f0602fa;
    public static final int public_dp_269 = 0x7f0602fb;
    public static final int public_dp_27 = 0x7f0602fc;
    public static final int public_dp_270 = 0x7f0602fd;
    public static final int public_dp_271 = 0x7f0602fe;
    public static final int public_dp_272 = 0x7f0602ff;
    public static final int public_dp_273 = 0x7f060300;
    public static final int public_dp_274 = 0x7f060301;
    public static final int public_dp_275 = 0x7f060302;
    public static final int public_dp_276 = 0x7f060303;
    public static final int public_dp_277 = 0x7f060304;
    public static final int public_dp_278 = 0x7f060305;
    public static final int public_dp_279 = 0x7f060306;
    public static final int public_dp_28 = 0x7f060307;
    public static final int public_dp_280 = 0x7f060308;
    public static final int public_dp_281 = 0x7f060309;
    public static final int public_dp_282 = 0x7f06030a;
    public static final int public_dp_283 = 0x7f06030b;
    public static final int public_dp_284 = 0x7f06030c;
    public static final int public_dp_285 = 0x7f06030d;
    public static final int public_dp_286 = 0x7f06030e;
    public static final int public_dp_287 = 0x7f06030f;
    public static final int public_dp_288 = 0x7f060310;
    public static final int public_dp_289 = 0x7f060311;
    public static final int public_dp_29 = 0x7f060312;
    public static final int public_dp_290 = 0x7f060313;
    public static final int public_dp_291 = 0x7f060314;
    public static final int public_dp_292 = 0x7f060315;
    public static final int public_dp_293 = 0x7f060316;
    public static final int public_dp_294 = 0x7f060317;
    public static final int public_dp_295 = 0x7f060318;
    public static final int public_dp_296 = 0x7f060319;
    public static final int public_dp_297 = 0x7f06031a;
    public static final int public_dp_298 = 0x7f06031b;
    public static final int public_dp_299 = 0x7f06031c;
    public static final int public_dp_2_5 = 0x7f06031d;
    public static final int public_dp_3 = 0x7f06031e;
    public static final int public_dp_30 = 0x7f06031f;
    public static final int public_dp_300 = 0x7f060320;
    public static final int public_dp_301 = 0x7f060321;
    public static final int public_dp_302 = 0x7f060322;
    public static final int public_dp_303 = 0x7f060323;
    public static final int public_dp_304 = 0x7f060324;
    public static final int public_dp_305 = 0x7f060325;
    public static final int public_dp_306 = 0x7f060326;
    public static final int public_dp_307 = 0x7f060327;
    public static final int public_dp_308 = 0x7f060328;
    public static final int public_dp_309 = 0x7f060329;
    public static final int public_dp_31 = 0x7f06032a;
    public static final int public_dp_310 = 0x7f06032b;
    public static final int public_dp_311 = 0x7f06032c;
    public static final int public_dp_312 = 0x7f06032d;
    public static final int public_dp_313 = 0x7f06032e;
    public static final int public_dp_314 = 0x7f06032f;
    public static final int public_dp_315 = 0x7f060330;
    public static final int public_dp_316 = 0x7f060331;
    public static final int public_dp_317 = 0x7f060332;
    public static final int public_dp_318 = 0x7f060333;
    public static final int public_dp_319 = 0x7f060334;
    public static final int public_dp_32 = 0x7f060335;
    public static final int public_dp_320 = 0x7f060336;
    public static final int public_dp_321 = 0x7f060337;
    public static final int public_dp_322 = 0x7f060338;
    public static final int public_dp_323 = 0x7f060339;
    public static final int public_dp_324 = 0x7f06033a;
    public static final int public_dp_325 = 0x7f06033b;
    public static final int public_dp_326 = 0x7f06033c;
    public static final int public_dp_327 = 0x7f06033d;
    public static final int public_dp_328 = 0x7f06033e;
    public static final int public_dp_329 = 0x7f06033f;
    public static final int public_dp_33 = 0x7f060340;
    public static final int public_dp_330 = 0x7f060341;
    public static final int public_dp_331 = 0x7f060342;
    public static final int public_dp_332 = 0x7f060343;
    public static final int public_dp_333 = 0x7f060344;
    public static final int public_dp_334 = 0x7f060345;
    public static final int public_dp_335 = 0x7f060346;
    public static final int public_dp_336 = 0x7f060347;
    public static final int public_dp_337 = 0x7f060348;
    public static final int public_dp_338 = 0x7f060349;
    public static final int public_dp_339 = 0x7f06034a;
    public static final int public_dp_34 = 0x7f06034b;
    public static final int public_dp_340 = 0x7f06034c;
    public static final int public_dp_341 = 0x7f06034d;
    public static final int public_dp_342 = 0x7f06034e;
    public static final int public_dp_343 = 0x7f06034f;
    public static final int public_dp_344 = 0x7f060350;
    public static final int public_dp_345 = 0x7f060351;
    public static final int public_dp_346 = 0x7f060352;
    public static final int public_dp_347 = 0x7f060353;
    public static final int public_dp_348 = 0x7f060354;
    public static final int public_dp_349 = 0x7f060355;
    public static final int public_dp_35 = 0x7f060356;
    public static final int public_dp_350 = 0x7f060357;
    public static final int public_dp_351 = 0x7f060358;
    public static final int public_dp_352 = 0x7f060359;
    public static final int public_dp_353 = 0x7f06035a;
    public static final int public_dp_354 = 0x7f06035b;
    public static final int public_dp_355 = 0x7f06035c;
    public static final int public_dp_356 = 0x7f06035d;
    public static final int public_dp_357 = 0x7f06035e;
    public static final int public_dp_358 = 0x7f06035f;
    public static final int public_dp_359 = 0x7f060360;
    public static final int public_dp_36 = 0x7f060361;
    public static final int public_dp_360 = 0x7f060362;
    public static final int public_dp_365 = 0x7f060363;
    public static final int public_dp_37 = 0x7f060364;
    public static final int public_dp_370 = 0x7f060365;
    public static final int public_dp_38 = 0x7f060366;
    public static final int public_dp_380 = 0x7f060367;
    public static final int public_dp_39 = 0x7f060368;
    public static final int public_dp_3_5 = 0x7f060369;
    public static final int public_dp_4 = 0x7f06036a;
    public static final int public_dp_40 = 0x7f06036b;
    public static final int public_dp_400 = 0x7f06036c;
    public static final int public_dp_41 = 0x7f06036d;
    public static final int public_dp_410 = 0x7f06036e;
    public static final int public_dp_42 = 0x7f06036f;
    public static final int public_dp_422 = 0x7f060370;
    public static final int public_dp_43 = 0x7f060371;
    public static final int public_dp_44 = 0x7f060372;
    public static final int public_dp_45 = 0x7f060373;
    public static final int public_dp_46 = 0x7f060374;
    public static final int public_dp_460 = 0x7f060375;
    public static final int public_dp_47 = 0x7f060376;
    public static final int public_dp_472 = 0x7f060377;
    public static final int public_dp_48 = 0x7f060378;
    public static final int public_dp_480 = 0x7f060379;
    public static final int public_dp_49 = 0x7f06037a;
    public static final int public_dp_490 = 0x7f06037b;
    public static final int public_dp_4_5 = 0x7f06037c;
    public static final int public_dp_5 = 0x7f06037d;
    public static final int public_dp_50 = 0x7f06037e;
    public static final int public_dp_500 = 0x7f06037f;
    public static final int public_dp_51 = 0x7f060380;
    public static final int public_dp_52 = 0x7f060381;
    public static final int public_dp_520 = 0x7f060382;
    public static final int public_dp_53 = 0x7f060383;
    public static final int public_dp_54 = 0x7f060384;
    public static final int public_dp_540 = 0x7f060385;
    public static final int public_dp_55 = 0x7f060386;
    public static final int public_dp_56 = 0x7f060387;
    public static final int public_dp_560 = 0x7f060388;
    public static final int public_dp_57 = 0x7f060389;
    public static final int public_dp_58 = 0x7f06038a;
    public static final int public_dp_580 = 0x7f06038b;
    public static final int public_dp_59 = 0x7f06038c;
    public static final int public_dp_6 = 0x7f06038d;
    public static final int public_dp_60 = 0x7f06038e;
    public static final int public_dp_600 = 0x7f06038f;
    public static final int public_dp_61 = 0x7f060390;
    public static final int public_dp_62 = 0x7f060391;
    public static final int public_dp_63 = 0x7f060392;
    public static final int public_dp_64 = 0x7f060393;
    public static final int public_dp_640 = 0x7f060394;
    public static final int public_dp_65 = 0x7f060395;
    public static final int public_dp_66 = 0x7f060396;
    public static final int public_dp_67 = 0x7f060397;
    public static final int public_dp_68 = 0x7f060398;
    public static final int public_dp_69 = 0x7f060399;
    public static final int public_dp_7 = 0x7f06039a;
    public static final int public_dp_70 = 0x7f06039b;
    public static final int public_dp_71 = 0x7f06039c;
    public static final int public_dp_72 = 0x7f06039d;
    public static final int public_dp_720 = 0x7f06039e;
    public static final int public_dp_73 = 0x7f06039f;
    public static final int public_dp_74 = 0x7f0603a0;
    public static final int public_dp_75 = 0x7f0603a1;
    public static final int public_dp_76 = 0x7f0603a2;
    public static final int public_dp_77 = 0x7f0603a3;
    public static final int public_dp_78 = 0x7f0603a4;
    public static final int public_dp_79 = 0x7f0603a5;
    public static final int public_dp_8 = 0x7f0603a6;
    public static final int public_dp_80 = 0x7f0603a7;
    public static final int public_dp_81 = 0x7f0603a8;
    public static final int public_dp_82 = 0x7f0603a9;
    public static final int public_dp_83 = 0x7f0603aa;
    public static final int public_dp_84 = 0x7f0603ab;
    public static final int public_dp_85 = 0x7f0603ac;
    public static final int public_dp_86 = 0x7f0603ad;
    public static final int public_dp_87 = 0x7f0603ae;
    public static final int public_dp_88 = 0x7f0603af;
    public static final int public_dp_89 = 0x7f0603b0;
    public static final int public_dp_9 = 0x7f0603b1;
    public static final int public_dp_90 = 0x7f0603b2;
    public static final int public_dp_91 = 0x7f0603b3;
    public static final int public_dp_92 = 0x7f0603b4;
    public static final int public_dp_93 = 0x7f0603b5;
    public static final int public_dp_94 = 0x7f0603b6;
    public static final int public_dp_95 = 0x7f0603b7;
    public static final int public_dp_96 = 0x7f0603b8;
    public static final int public_dp_97 = 0x7f0603b9;
    public static final int public_dp_98 = 0x7f0603ba;
    public static final int public_dp_99 = 0x7f0603bb;
    public static final int public_dp_m_1 = 0x7f0603bc;
    public static final int public_dp_m_10 = 0x7f0603bd;
    public static final int public_dp_m_100 = 0x7f0603be;
    public static final int public_dp_m_12 = 0x7f0603bf;
    public static final int public_dp_m_120 = 0x7f0603c0;
    public static final int public_dp_m_124 = 0x7f0603c1;
    public static final int public_dp_m_130 = 0x7f0603c2;
    public static final int public_dp_m_164 = 0x7f0603c3;
    public static final int public_dp_m_174 = 0x7f0603c4;
    public static final int public_dp_m_2 = 0x7f0603c5;
    public static final int public_dp_m_20 = 0x7f0603c6;
    public static final int public_dp_m_25 = 0x7f0603c7;
    public static final int public_dp_m_28 = 0x7f0603c8;
    public static final int public_dp_m_30 = 0x7f0603c9;
    public static final int public_dp_m_40 = 0x7f0603ca;
    public static final int public_dp_m_48 = 0x7f0603cb;
    public static final int public_dp_m_5 = 0x7f0603cc;
    public static final int public_dp_m_500 = 0x7f0603cd;
    public static final int public_dp_m_60 = 0x7f0603ce;
    public static final int public_dp_m_70 = 0x7f0603cf;
    public static final int public_dp_m_8 = 0x7f0603d0;
    public static final int public_dp_m_80 = 0x7f0603d1;
    public static final int public_dp_m_89 = 0x7f0603d2;
    public static final int public_sp_10 = 0x7f0603d3;
    public static final int public_sp_11 = 0x7f0603d4;
    public static final int public_sp_12 = 0x7f0603d5;
    public static final int public_sp_13 = 0x7f0603d6;
    public static final int public_sp_14 = 0x7f0603d7;
    public static final int public_sp_15 = 0x7f0603d8;
    public static final int public_sp_16 = 0x7f0603d9;
    public static final int public_sp_17 = 0x7f0603da;
    public static final int public_sp_18 = 0x7f0603db;
    public static final int public_sp_19 = 0x7f0603dc;
    public static final int public_sp_20 = 0x7f0603dd;
    public static final int public_sp_21 = 0x7f0603de;
    public static final int public_sp_22 = 0x7f0603df;
    public static final int public_sp_23 = 0x7f0603e0;
    public static final int public_sp_24 = 0x7f0603e1;
    public static final int public_sp_25 = 0x7f0603e2;
    public static final int public_sp_28 = 0x7f0603e3;
    public static final int public_sp_30 = 0x7f0603e4;
    public static final int public_sp_32 = 0x7f0603e5;
    public static final int public_sp_34 = 0x7f0603e6;
    public static final int public_sp_36 = 0x7f0603e7;
    public static final int public_sp_38 = 0x7f0603e8;
    public static final int public_sp_40 = 0x7f0603e9;
    public static final int public_sp_42 = 0x7f0603ea;
    public static final int public_sp_48 = 0x7f0603eb;
    public static final int public_sp_6 = 0x7f0603ec;
    public static final int public_sp_7 = 0x7f0603ed;
    public static final int public_sp_8 = 0x7f0603ee;
    public static final int public_sp_9 = 0x7f0603ef;

    private dimen() {}
  }

  public static final class drawable {
    public static final int public_bg_color_primary_8 = 0x7f070153;
    public static final int public_bg_f5_5 = 0x7f070154;
    public static final int public_bg_f5_8 = 0x7f070155;
    public static final int public_bg_oval_ec = 0x7f070156;
    public static final int public_bg_oval_f5 = 0x7f070157;
    public static final int public_bg_oval_gray = 0x7f070158;
    public static final int public_bg_oval_white = 0x7f070159;
    public static final int public_bg_white_12 = 0x7f07015a;
    public static final int public_bg_white_top_20 = 0x7f07015b;
    public static final int public_bg_yellow_6 = 0x7f07015c;
    public static final int public_btn_oval_color_primary = 0x7f07015d;
    public static final int public_btn_oval_color_yellow_primary = 0x7f07015e;
    public static final int public_checkbox_xieyi = 0x7f07015f;
    public static final int public_dot_d8 = 0x7f070160;
    public static final int public_ic_palace_holder = 0x7f070161;
    public static final int public_image_placeholder = 0x7f070162;
    public static final int public_picture_num_oval_normal = 0x7f070165;
    public static final int public_picture_num_selector = 0x7f070166;
    public static final int public_picture_original_wechat_checkbox = 0x7f070167;
    public static final int public_picture_original_wechat_normal = 0x7f070168;
    public static final int public_picture_original_wechat_selected = 0x7f070169;
    public static final int public_picture_oval_color_primary = 0x7f07016a;
    public static final int public_progress = 0x7f07016b;
    public static final int public_refresh_header_animation = 0x7f07016c;
    public static final int public_sex_boy_selector = 0x7f07016d;
    public static final int public_sex_girl_selector = 0x7f07016e;
    public static final int public_tag_color_primary = 0x7f070171;

    private drawable() {}
  }

  public static final class id {
    public static final int public_app_tool_bar = 0x7f0802af;
    public static final int public_app_toolbar_tv_right_title = 0x7f0802b0;
    public static final int public_app_toolbar_tv_title = 0x7f0802b1;
    public static final int public_dialog_cancel = 0x7f0802b2;
    public static final int public_dialog_confirm = 0x7f0802b3;
    public static final int public_home_update = 0x7f0802b4;
    public static final int public_id_back = 0x7f0802b5;
    public static final int public_login_out = 0x7f0802b6;
    public static final int public_message_finsh_login = 0x7f0802b7;
    public static final int public_messge_dress = 0x7f0802b8;
    public static final int public_view_bg_top_bar = 0x7f0802bb;

    private id() {}
  }

  public static final class mipmap {
    public static final int main_ic_sign_gift = 0x7f0d0078;
    public static final int public_home_empty_palace_holder = 0x7f0d00a5;
    public static final int public_huiben_book_palace_holder = 0x7f0d00a6;
    public static final int public_ic_back = 0x7f0d00a7;
    public static final int public_ic_back_white = 0x7f0d00a8;
    public static final int public_ic_cancel = 0x7f0d00a9;
    public static final int public_ic_check_normal = 0x7f0d00aa;
    public static final int public_ic_check_selec = 0x7f0d00ab;
    public static final int public_ic_huiben_big_pink = 0x7f0d00ae;
    public static final int public_ic_huiben_smal_pink = 0x7f0d00af;
    public static final int public_ic_more_blank = 0x7f0d00b1;
    public static final int public_ic_more_gray = 0x7f0d00b2;
    public static final int public_ic_refresh_header_1 = 0x7f0d00b3;
    public static final int public_ic_refresh_header_10 = 0x7f0d00b4;
    public static final int public_ic_refresh_header_11 = 0x7f0d00b5;
    public static final int public_ic_refresh_header_12 = 0x7f0d00b6;
    public static final int public_ic_refresh_header_13 = 0x7f0d00b7;
    public static final int public_ic_refresh_header_14 = 0x7f0d00b8;
    public static final int public_ic_refresh_header_15 = 0x7f0d00b9;
    public static final int public_ic_refresh_header_16 = 0x7f0d00ba;
    public static final int public_ic_refresh_header_17 = 0x7f0d00bb;
    public static final int public_ic_refresh_header_18 = 0x7f0d00bc;
    public static final int public_ic_refresh_header_19 = 0x7f0d00bd;
    public static final int public_ic_refresh_header_2 = 0x7f0d00be;
    public static final int public_ic_refresh_header_20 = 0x7f0d00bf;
    public static final int public_ic_refresh_header_21 = 0x7f0d00c0;
    public static final int public_ic_refresh_header_22 = 0x7f0d00c1;
    public static final int public_ic_refresh_header_23 = 0x7f0d00c2;
    public static final int public_ic_refresh_header_24 = 0x7f0d00c3;
    public static final int public_ic_refresh_header_25 = 0x7f0d00c4;
    public static final int public_ic_refresh_header_26 = 0x7f0d00c5;
    public static final int public_ic_refresh_header_27 = 0x7f0d00c6;
    public static final int public_ic_refresh_header_28 = 0x7f0d00c7;
    public static final int public_ic_refresh_header_29 = 0x7f0d00c8;
    public static final int public_ic_refresh_header_3 = 0x7f0d00c9;
    public static final int public_ic_refresh_header_30 = 0x7f0d00ca;
    public static final int public_ic_refresh_header_31 = 0x7f0d00cb;
    public static final int public_ic_refresh_header_32 = 0x7f0d00cc;
    public static final int public_ic_refresh_header_33 = 0x7f0d00cd;
    public static final int public_ic_refresh_header_34 = 0x7f0d00ce;
    public static final int public_ic_refresh_header_35 = 0x7f0d00cf;
    public static final int public_ic_refresh_header_36 = 0x7f0d00d0;
    public static final int public_ic_refresh_header_37 = 0x7f0d00d1;
    public static final int public_ic_refresh_header_38 = 0x7f0d00d2;
    public static final int public_ic_refresh_header_39 = 0x7f0d00d3;
    public static final int public_ic_refresh_header_4 = 0x7f0d00d4;
    public static final int public_ic_refresh_header_40 = 0x7f0d00d5;
    public static final int public_ic_refresh_header_41 = 0x7f0d00d6;
    public static final int public_ic_refresh_header_42 = 0x7f0d00d7;
    public static final int public_ic_refresh_header_43 = 0x7f0d00d8;
    public static final int public_ic_refresh_header_44 = 0x7f0d00d9;
    public static final int public_ic_refresh_header_45 = 0x7f0d00da;
    public static final int public_ic_refresh_header_46 = 0x7f0d00db;
    public static final int public_ic_refresh_header_47 = 0x7f0d00dc;
    public static final int public_ic_refresh_header_48 = 0x7f0d00dd;
    public static final int public_ic_refresh_header_5 = 0x7f0d00de;
    public static final int public_ic_refresh_header_6 = 0x7f0d00df;
    public static final int public_ic_refresh_header_7 = 0x7f0d00e0;
    public static final int public_ic_refresh_header_8 = 0x7f0d00e1;
    public static final int public_ic_refresh_header_9 = 0x7f0d00e2;
    public static final int public_ic_splash = 0x7f0d00e3;
    public static final int public_ic_splash_bottom = 0x7f0d00e4;
    public static final int public_ic_take_pic = 0x7f0d00e5;
    public static final int public_ic_wx = 0x7f0d00e6;
    public static final int public_ic_yuyin = 0x7f0d00e7;
    public static final int public_icon_empty_base = 0x7f0d00e8;
    public static final int public_loading = 0x7f0d00ea;
    public static final int public_search = 0x7f0d00eb;
    public static final int public_sex_boy = 0x7f0d00ec;
    public static final int public_sex_girl = 0x7f0d00ed;
    public static final int public_sex_normal = 0x7f0d00ee;

    private mipmap() {}
  }

  public static final class string {
    public static final int http_network_error = 0x7f100088;
    public static final int http_parse_error = 0x7f100089;
    public static final int http_ssl_error = 0x7f10008a;
    public static final int http_unknown_error = 0x7f10008b;
    public static final int login = 0x7f10009e;
    public static final int login_out = 0x7f1000a0;
    public static final int next = 0x7f100116;
    public static final int public_main_click_next_exit = 0x7f100161;
    public static final int quick_login = 0x7f100167;
    public static final int refresh_footer_failed = 0x7f10016a;
    public static final int refresh_footer_finish = 0x7f10016b;
    public static final int refresh_footer_loading = 0x7f10016c;
    public static final int refresh_footer_nothing = 0x7f10016d;
    public static final int refresh_footer_pulling = 0x7f10016e;
    public static final int refresh_footer_refreshing = 0x7f10016f;
    public static final int refresh_footer_release = 0x7f100170;
    public static final int register = 0x7f100171;
    public static final int save = 0x7f100173;
    public static final int sure = 0x7f10018d;

    private string() {}
  }

  public static final class style {
    public static final int PublicAppToolBarFillStyle = 0x7f11014f;
    public static final int PublicAppToolBarLayoutStyle = 0x7f110150;
    public static final int PublicAppToolBarStyle = 0x7f110151;

    private style() {}
  }

  public static final class styleable {
    public static final int[] PublicAppToolbar = { 0x7f0303a6, 0x7f0303a7, 0x7f0303a8, 0x7f0303a9, 0x7f0303aa, 0x7f0303ab, 0x7f0303ac, 0x7f0303ad, 0x7f0303ae };

    public static final int PublicAppToolbar_public_toolbar_background = 0;

    public static final int PublicAppToolbar_public_toolbar_can_back = 1;

    public static final int PublicAppToolbar_public_toolbar_menu = 2;

    public static final int PublicAppToolbar_public_toolbar_nav_text = 3;

    public static final int PublicAppToolbar_public_toolbar_style = 4;

    public static final int PublicAppToolbar_public_toolbar_title = 5;

    public static final int PublicAppToolbar_public_toolbar_title_color = 6;

    public static final int PublicAppToolbar_public_toolbar_title_size = 7;

    public static final int PublicAppToolbar_public_toolbar_white_navigation = 8;

    public static final int[] PublicDrawableTextView = { 0x7f03039a, 0x7f03039b, 0x7f03039c, 0x7f03039d, 0x7f03039e, 0x7f03039f, 0x7f0303a0, 0x7f0303a1, 0x7f0303a2, 0x7f0303a3, 0x7f0303a4, 0x7f0303a5 };

    public static final int PublicDrawableTextView_public_dt_bottom_drawable = 0;

    public static final int PublicDrawableTextView_public_dt_bottom_height = 1;

    public static final int PublicDrawableTextView_public_dt_bottom_width = 2;

    public static final int PublicDrawableTextView_public_dt_left_drawable = 3;

    public static final int PublicDrawableTextView_public_dt_left_height = 4;

    public static final int PublicDrawableTextView_public_dt_left_width = 5;

    public static final int PublicDrawableTextView_public_dt_right_drawable = 6;

    public static final int PublicDrawableTextView_public_dt_right_height = 7;

    public static final int PublicDrawableTextView_public_dt_right_width = 8;

    public static final int PublicDrawableTextView_public_dt_top_drawable = 9;

    public static final int PublicDrawableTextView_public_dt_top_height = 10;

    public static final int PublicDrawableTextView_public_dt_top_width = 11;

    private styleable() {}
  }
}
