/*
 * Serves as a static hub for the game: it names asset paths, atlas region names, JSON files and
 * VIP cash amounts as constants, and keeps shared objects such as the libGDX AssetManager, a
 * TweenManager, the localized I18NBundle, a reusable StringBuilder and a list of event
 * notifications. init must run first, because it builds those objects and reads the winter-skin
 * preference, and several getters use their field without a null check. The texture, atlas and
 * music getters load a path on first request and block until the AssetManager finishes, so later
 * calls with the same path return the cached object. dispose releases everything the manager
 * loaded. addEvent and setEventsList keep the event list at the newest 30 entries.
 */
package com.jalnetor.game;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.events.EventNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members and has a private constructor, so it works as a global registry and is
 * never instantiated. Implementing Const brings that interface's members into scope without
 * qualification, including prefs, which init reads.
 */
public class Assets implements Const {

    /**
     * Constants with a file extension are relative asset paths. The .png ones suit getTexture and
     * the .atlas ones suit getTextureAtlas, and both pass the path straight to the AssetManager as
     * its key.
     */
    public static final String SPLASH_SCREEN = "splash_screen.png";

    /**
     * A path string doubles as the AssetManager cache key, so editing one here changes which
     * cached Texture every caller sharing the constant receives.
     */
    public static final String WHITE = "white.png";
    /**
     * A single .png path, separate from the background atlas ATLAS_BACKGROUND listed further down.
     */
    public static final String BACKGROUND = "background/sky.png";
    public static final String GRAY = "gray.png";
    public static final String SPIN = "spin.png";
    public static final String WINDOW_FRAME = "ramka_okno.png";

    /**
     * Animation atlases, one file per sequence. The baker, storekeeper and menel animations are
     * split into a separate atlas per state, so each state loads independently on its first
     * getTextureAtlas request.
     */
    public static final String ANIMATION_TREE = "animation/tree/tree.atlas";
    public static final String ANIMATION_CAR = "animation/car/car.atlas";
    public static final String ANIMATION_PLANE = "animation/plane/plane.atlas";
    public static final String ANIMATION_SQUIRREL = "animation/squirrel/squirrel.atlas";
    public static final String ANIMATION_SQUIRREL_BLINK = "animation/squirrel/squirrel_blink.atlas";
    public static final String ANIMATION_BIRD = "animation/bird/bird.atlas";
    public static final String ANIMATION_THIEF_RUN = "animation/thief/thief.atlas";
    public static final String ANIMATION_MENEL_JUMP = "animation/menel/menel_jump.atlas";
    public static final String ANIMATION_BUILDING_BARRIER = "animation/building/building_barrier.atlas";
    public static final String ANIMATION_BUILDING_BUILDER = "animation/building/builder.atlas";
    public static final String ANIMATION_BUILDING_DOOR = "animation/building/door.atlas";
    public static final String ANIMATION_BAKER_IDLE = "animation/baker/idle_animation.atlas";
    public static final String ANIMATION_BAKER_BLINK = "animation/baker/blink_animation.atlas";
    public static final String ANIMATION_BAKER_IN = "animation/baker/in_animation.atlas";
    public static final String ANIMATION_MACHINE_START = "animation/baker/machine_start.atlas";
    public static final String ANIMATION_MACHINE_WORK = "animation/baker/machine_work.atlas";
    public static final String ANIMATION_MACHINE_END = "animation/baker/machine_end.atlas";
    public static final String ANIMATION_STOREKEEPER_IDLE = "animation/storekeeper/storekeeper_idle.atlas";
    public static final String ANIMATION_STOREKEEPER_FULL = "animation/storekeeper/storekeeper_full.atlas";
    public static final String ANIMATION_STOREKEEPER_EMPTY = "animation/storekeeper/storekeeper_empty.atlas";
    public static final String ANIMATION_STOREKEEPER_CAR_FULL = "animation/storekeeper/storekeeper_car_full.atlas";
    public static final String ANIMATION_STOREKEEPER_CAR_EMPTY = "animation/storekeeper/storekeeper_car_empty.atlas";
    public static final String ANIMATION_COIN_GLARE = "animation/reward/coin_glare.atlas";
    public static final String ANIMATION_VIP_COIN_GLARE = "animation/reward/vip_coin_glare.atlas";
    public static final String ANIMATION_FINGER = "animation/tutorial/fingerWithBorder.atlas";
    public static final String ANIMATION_GAME_OVER = "animation/game_over/game_over.atlas";
    /**
     * Toggle-switch animation atlas. The UI_BUTTON_TOGGLE_ constants further down are bare names,
     * not file paths.
     */
    public static final String ANIMATION_UI_BUTTON_TOGGLE_SWITCH = "animation/button_toggle/toggle.atlas";
    public static final String ANIMATION_MENEL_SAD = "animation/menel/menel_sad.atlas";
    public static final String ANIMATION_MENEL_HAPPY = "animation/menel/menel_happy.atlas";

    /**
     * PARTICLES_PARTICLE has no extension and equals the folder prefix shared by the .part paths
     * below, so it is not a particle file of its own.
     */
    public static final String PARTICLES_PARTICLE = "particles";
    public static final String PARTICLES_BUBBLES = "particles/bubbles.part";
    public static final String PARTICLES_SMOKE = "particles/smoke.part";
    public static final String PARTICLES_FEATHER_FALL = "particles/feather-fall.part";
    public static final String PARTICLES_LEAF_FALL = "particles/leaf-fall.part";
    public static final String PARTICLES_DOUBLE_SMOKE = "particles/smoke-double.part";
    public static final String PARTICLES_HEART_BUBBLE = "particles/heart_bubble.part";
    public static final String PARTICLES_RUN_RIGHT = "particles/run-right.part";
    public static final String PARTICLES_RUN_LEFT = "particles/run-left.part";
    public static final String PARTICLES_LOOT_DUST = "particles/loot-dust.part";
    public static final String PARTICLES_COINS = "particles/coins.part";
    public static final String PARTICLES_CONSTRUCTION_DUST = "particles/construction-dust.part";

    /**
     * The build and car progress bars are each split into separate top, bottom and background
     * image paths.
     */
    public static final String UI_BUILD_PROGRESS_TOP = "ui/progressbar/build_progress_top.png";
    public static final String UI_BUILD_PROGRESS_BOTTOM = "ui/progressbar/build_progress_bottom.png";
    public static final String UI_BUILD_PROGRESS_BACKGROUND = "ui/progressbar/build_progress_background.png";
    public static final String UI_CAR_PROGRESS_TOP = "ui/progressbar/car_progress_top.png";
    public static final String UI_CAR_PROGRESS_BOTTOM = "ui/progressbar/car_progress_bottom.png";
    public static final String UI_CAR_PROGRESS_BACKGROUND = "ui/progressbar/car_progress_background.png";
    public static final String UI_SETTINGS = "ui/settings.png";
    public static final String UI_VIP_CASH_ICON = "ui/vip_cash_icon.png";
    public static final String UI_GAME_OVER_BACKGROUND = "ui/game_over_background.png";
    /**
     * A JSON skin definition rather than an image, so it is not a Texture path for getTexture.
     */
    public static final String UI_DIALOG_RATE_SKIN = "ui/dialogs/rate/skin.json";

    /**
     * From here the names carry no folder or extension, unlike the path constants above, so they
     * do not load as files through the AssetManager getters. They serve as lookup names instead.
     */
    public static final String STREET = "street";
    public static final String CHIMNEY = "chimney";
    public static final String OVEN = "oven";
    public static final String LAMP_OFF = "lamp_off";
    public static final String LAMP_ON = "lamp_on";
    public static final String BUTTON_CALENDAR = "button_calendar";
    /**
     * Atlas paths sit among the bare names here, and only the entries ending in .atlas are files.
     */
    public static final String ATLAS_UI = "ui/ui.atlas";
    public static final String ATLAS_TOKEN = "ui/token.atlas";
    public static final String ATLAS_LOOT = "loot.atlas";
    public static final String ATLAS_OUTBUILDING = "building/outbuilding.atlas";
    public static final String ATLAS_PRODUCT = "product/product.atlas";
    public static final String ATLAS_CLOUD = "background/cloud.atlas";
    public static final String BACKGROUND_CITY = "background/background_buildings.png";
    public static final String BACKGROUND_TREE = "background/background_tree.png";
    public static final String ATLAS_BUILDING_ADVANCED = "building/building_advanced.atlas";
    public static final String ATLAS_BUILDING_EXPERT = "building/building_expert.atlas";

    public static final String ATLAS_STOREHOUSE_EXPERT = "storehouse/storehouse_expert.atlas";

    /**
     * The star images are full .png paths, unlike STOREHOUSE_STAR further down, which is a bare
     * name.
     */
    public static final String BAKERY_STAR = "building/gwiazdka_braz.png";
    public static final String BAKERY_STAR_ACTIVE = "building/gwiazdka_zolta.png";
    public static final String STOREHOUSE_STAR_ACTIVE = "storehouse/storehouse_star_active.png";

    /**
     * COIN_GLARE and VIP_COIN_GLARE are bare names, while the ANIMATION_COIN_GLARE and
     * ANIMATION_VIP_COIN_GLARE atlases above are files.
     */
    public static final String COIN_GLARE = "cash_big";
    public static final String VIP_COIN_GLARE = "vip_cash_big";

    public static final String BUILDING_BACKGROUND = "building_background";
    public static final String EVENTS_RED_POINT = "kropka";
    public static final String EVENTS_BUTTON_MAIL = "button_wiadomosc";
    public static final String EVENTS_BUTTON_BIN = "bin";
    public static final String EVENTS_BUTTON_BIN_ALL = "bin_all";
    public static final String EVENTS_ICON_STOREKEEPER = "ikona_worker";
    public static final String EVENTS_ICON_BAKERY = "ikona_piekarnia";
    public static final String EVENTS_ICON_STOREHOUSE = "ikona_magazyn";
    /**
     * EVENTS_SEPARATOR and UI_DIALOG_ELEMENT_SEPARATOR hold the same string, so looking either up
     * in the same source yields the same entry.
     */
    public static final String EVENTS_SEPARATOR = "separator";

    public static final String PRODUCT = "product";
    public static final String SHELVES = "shelves";

    public static final String CLOUD_BIG = "cloud_big";
    public static final String CLOUD_SMALL = "cloud_small";

    public static final String SIGNBOARD = "signboard";
    public static final String PACKAGE = "package";

    public static final String STOREHOUSE_BACKGROUND = "storehouse_background";
    public static final String STOREHOUSE_WALL = "storehouse_wall";
    public static final String STOREHOUSE_ROOF = "storehouse_roof";
    public static final String STOREHOUSE_STAR = "storehouse_star";
    public static final String STOREHOUSE_BUILD = "storehouse_build";
    /**
     * One main-storehouse name per tier (simple, advanced, expert), the same three tiers as the
     * columns of STOREHOUSE.
     */
    public static final String STOREHOUSE_MAIN_SIMPLE = "main_storehouse_simple";
    public static final String STOREHOUSE_MAIN_ADVANCED = "main_storehouse_advanced";
    public static final String STOREHOUSE_MAIN_EXPERT = "main_storehouse_expert";

    public static final String PARACHUTE = "parachute";
    public static final String AIRSHIP = "airship";

    public static final String PROGRESS_BAR = "progress_bar";
    public static final String CONSTRUCTION_SITE = "construction_site";

    public static final String THIEF_CLICK_COUNTER_BACKGROUND = "counterBackground";

    public static final String BUILDING_TUBE = "building_tube";
    public static final String BUILDING_CONTAINER = "building_advanced_addon";
    public static final String BUILDING_ANNEX = "building_expert_addon";
    /**
     * The strings number construction pieces from zero, while the constant suffixes start at 01.
     * For example, BUILDING_CONSTRUCTION_SAND_01 holds construction_0_sand and BRICKS_02 holds
     * construction_1_bricks.
     */
    public static final String BUILDING_CONSTRUCTION_SAND_01 = "construction_0_sand";
    public static final String BUILDING_CONSTRUCTION_SAND_02 = "construction_1_sand";
    public static final String BUILDING_CONSTRUCTION_SAND_03 = "construction_2_sand";
    public static final String BUILDING_CONSTRUCTION_BRICKS_01 = "construction_0_bricks";
    public static final String BUILDING_CONSTRUCTION_BRICKS_02 = "construction_1_bricks";
    public static final String BUILDING_CONSTRUCTION_BRICK_PALETTE = "construction_brick_palette";
    public static final String BUILDING_CONSTRUCTION_TRAFFIC_CONE = "construction_traffic_cone";
    /**
     * The four being-built stages are spelled first to fourth in their strings rather than
     * numbered.
     */
    public static final String BUILDING_BEING_BUILT_01 = "progress_first";
    public static final String BUILDING_BEING_BUILT_02 = "progress_second";
    public static final String BUILDING_BEING_BUILT_03 = "progress_third";
    public static final String BUILDING_BEING_BUILT_04 = "progress_fourth";

    public static final String UI_ARROW = "button_arrow";
    public static final String UI_ARROW_UP_BROWN = "arrow_up_brown";
    public static final String UI_ARROW_GREEN_UP = "arrow_green_up";
    public static final String UI_ARROW_RED_DOWN = "arrow_red_down";
    public static final String UI_MAGNIF = "magnif";
    public static final String UI_BUTTON_TARGET_LOOT = "button_target_loot";
    public static final String UI_SLIDER = "slider";
    public static final String UI_BUTTON_TOGGLE_SINGLE = "button_01_switch";
    public static final String UI_BUTTON_TOGGLE_10 = "button_02_switch";
    public static final String UI_BUTTON_TOGGLE_MAX = "button_03_switch";
    public static final String UI_BUTTON_LEVEL_0 = "button_0_level";
    public static final String UI_BUTTON_LEVEL_1 = "button_1_level";
    public static final String UI_BUTTON_LEVEL_2 = "button_2_level";
    public static final String UI_BUTTON_LEVEL_3 = "button_3_level";
    public static final String UI_CAPACITY_ICON = "capacity_icon";
    public static final String UI_EFFICIENCY_ICON = "efficiency_icon";
    public static final String UI_TIME_ICON = "ikona_zegarek";
    public static final String UI_BUTTON_UPGRADE = "button_upgrade";
    public static final String UI_BUTTON_EXIT = "button_exit";
    public static final String UI_BUTTON_BUILDING = "button_building";
    public static final String UI_BUTTON_STOREHOUSE = "button_storehouse";
    public static final String UI_BUTTON_STOREKEEPER = "button_storekeeper";
    public static final String UI_BUTTON_BUY_NEW_BUILDING = "button_buy_new_building";
    /**
     * A few UI_BUTTON entries here are .png paths mixed in among bare names, so check the suffix
     * before choosing between getTexture and a name lookup.
     */
    public static final String UI_BUTTON_AD = "ui/button_ad.png";
    public static final String UI_BUTTON_AD_INACTIVE = "ui/button_ad_inactive.png";
    public static final String UI_BUTTON_UPGRADE_VIP = "ui/button_upgrade_vip.png";

    /**
     * Each colour has two image paths, a MIDDLE piece and a LEFT_RIGHT piece, and all of them load
     * through getTexture.
     */
    public static final String UI_BUTTON_ELEMENT_MIDDLE_PINK = "ui/buttons/button_pink_middle.png";
    public static final String UI_BUTTON_ELEMENT_LEFT_RIGHT_PINK = "ui/buttons/button_pink_left.png";
    public static final String UI_BUTTON_ELEMENT_MIDDLE_GRAY = "ui/buttons/button_srodek_szary.png";
    public static final String UI_BUTTON_ELEMENT_LEFT_RIGHT_GRAY = "ui/buttons/button_poczatek_szary.png";
    public static final String UI_BUTTON_ELEMENT_MIDDLE_BLUE = "ui/buttons/button_srodek_niebieski.png";
    public static final String UI_BUTTON_ELEMENT_LEFT_RIGHT_BLUE = "ui/buttons/button_poczatek_niebieski.png";
    public static final String UI_BUTTON_ELEMENT_MIDDLE_GREEN = "ui/buttons/button_srodek_zielony.png";
    public static final String UI_BUTTON_ELEMENT_LEFT_RIGHT_GREEN = "ui/buttons/button_poczatek_zielony.png";
    public static final String UI_BUTTON_ELEMENT_MIDDLE_PURPLE = "ui/buttons/button_srodek_purple.png";
    public static final String UI_BUTTON_ELEMENT_LEFT_RIGHT_PURPLE = "ui/buttons/button_poczatek_purple.png";
    public static final String UI_BUTTON_ELEMENT_MIDDLE_RED = "ui/buttons/button_srodek_czerwony.png";
    public static final String UI_BUTTON_ELEMENT_LEFT_RIGHT_RED = "ui/buttons/button_poczatek_czerwony.png";
    public static final String UI_BUTTON_ELEMENT_MIDDLE_VIOLET = "ui/buttons/button_srodek_fioletowy.png";
    public static final String UI_BUTTON_ELEMENT_LEFT_RIGHT_VIOLET = "ui/buttons/button_poczatek_fioletowy.png";

    /**
     * Ad and VIP button images each come as one active and one inactive path.
     */
    public static final String UI_BUTTON_ELEMENT_AD_ACTIVE = "ui/buttons/ad_01.png";
    public static final String UI_BUTTON_ELEMENT_AD_INACTIVE = "ui/buttons/ad_02.png";
    public static final String UI_BUTTON_ELEMENT_VIP_ACTIVE = "ui/buttons/vip_01.png";
    public static final String UI_BUTTON_ELEMENT_VIP_INACTIVE = "ui/buttons/vip_02.png";

    public static final String UI_STOREHOUSE_ICON = "storehouse_icon";
    public static final String UI_STOREKEEPER_ICON = "storekeeper_icon";
    public static final String UI_CASH_CHANGE_BACKGROUND = "cash_change_background";
    public static final String UI_CIRCLE_PROGRESS_BACKGROUND = "circle_progess_background";
    /**
     * UI_CIRCLE_PROGRESS is a .png path, while UI_CIRCLE_PROGRESS_BACKGROUND just above is a bare
     * name, so the two are obtained in different ways.
     */
    public static final String UI_CIRCLE_PROGRESS = "circle_progress.png";
    public static final String UI_PROGRESS_BAR_BACKGROUND_CAR = "background_car";
    public static final String UI_PROGRESS_BAR_BOTTOM_CAR = "bottom_car";
    public static final String UI_PROGRESS_BAR_TOP_CAR = "top_car";
    public static final String UI_PANEL_TOP_BACKGROUND = "pasek_gorny";
    public static final String UI_PANEL_TOP_BONUS = "ikona_bonus";
    public static final String UI_PANEL_TOP_EFFICIENCY = "ikona_wydajnosc";
    public static final String UI_PANEL_TOP_SETTINGS = "ikona_settings";
    public static final String UI_PANEL_TOP_COIN = "cash_icon";
    public static final String UI_PANEL_TOP_VIP_COIN = "vip_cash_icon";
    public static final String UI_BACKGROUND_DIALOG_ACTOR_BUILDING= "building_dialog_background";
    public static final String UI_PROGRESS_BAR_LEVEL = "progress_bar_level";
    public static final String UI_PROGRESS_BAR_LEVEL_BACKGROUND = "progress_bar_level_background";
    public static final String UI_PROGRESS_BAR_LEVEL_COMPLETE = "progress_bar_level_complete";
    public static final String UI_PROGRESS_BAR_SELL = "progress_bar_sell";
    public static final String UI_PROGRESS_BAR_SELL_BACKGROUND = "progress_bar_sell_background";
    public static final String UI_PROGRESS_BAR_SELL_BACKGROUND_BORDER = "sell_progress_bar_background";
    public static final String UI_PROGRESS_BAR_SELL_BORDER = "sell_progress_bar";
    public static final String UI_BUILDING_ICON = "building_icon";
    public static final String UI_BUILD_ICON = "build_icon";
    public static final String UI_BACKGROUND_BLACK_40 = "background_shade";
    public static final String UI_BACKGROUND_DIALOG_ACTOR_STOREHOUSE = "storehouse_dialog_background";
    public static final String UI_BACKGROUND_CASH = "background_offline_cash";


    /**
     * The amounts in these constant names do not appear in the strings, which only run as a
     * sequence from zakup_01_ to zakup_06_.
     */
    public static final String UI_VIP_CASH_BUY_50 = "zakup_01_";
    public static final String UI_VIP_CASH_BUY_100 = "zakup_02_";
    public static final String UI_VIP_CASH_BUY_250 = "zakup_03_";
    public static final String UI_VIP_CASH_BUY_500 = "zakup_04_";
    public static final String UI_VIP_CASH_BUY_1000 = "zakup_05_";
    public static final String UI_VIP_CASH_BUY_5000 = "zakup_06_";

    public static final String UI_DIALOG_ELEMENT_BOTTOM = "background_bottom";
    public static final String UI_DIALOG_ELEMENT_MIDDLE = "background_middle";
    public static final String UI_DIALOG_ELEMENT_TOP = "background_top";
    public static final String UI_DIALOG_ELEMENT_SEPARATOR = "separator";

    public static final String UI_DIALOG_RATE_BACKGROUND = "background_rate";
    public static final String UI_DIALOG_RATE_STAR_CHECKED = "star_checked";
    public static final String UI_DIALOG_RATE_STAR_UNCHECKED = "star_unchecked";
    /**
     * UI_TOKEN_ names are short and generic, such as background, so they identify an entry only
     * within the one source they are looked up in.
     */
    public static final String UI_TOKEN_BACKGROUND = "background";
    public static final String UI_TOKEN_BACKGROUND_SMALL = "backgroundSmall";
    public static final String UI_TOKEN_BUY_BUTTON = "buy_button";
    public static final String UI_TOKEN_BUY_BUTTON_INACTIVE = "buy_button_inactive";
    public static final String UI_TOKEN_TIMER_BACKGROUND = "token_licznik";

    /**
     * UI_DIALOG_EFFICIENCY_INFO_TOP and _BOTTOM repeat the strings of UI_DIALOG_ELEMENT_TOP and
     * _BOTTOM, and UI_DIALOG_EFFICIENCY_INFO_BACKGROUND repeats UI_TOKEN_BACKGROUND. Each of these
     * pairs names the same entry within one source.
     */
    public static final String UI_DIALOG_EFFICIENCY_INFO_TOP = "background_top";
    public static final String UI_DIALOG_EFFICIENCY_INFO_MIDDLE = "background_middle_separator";
    public static final String UI_DIALOG_EFFICIENCY_INFO_BOTTOM = "background_bottom";
    public static final String UI_DIALOG_EFFICIENCY_INFO_BACKGROUND = "background";
    public static final String UI_TOKEN_ELEMENT_BACKGROUND = "element_background";
    public static final String UI_TOKEN_ELEMENT_BACKGROUND_INACTIVE= "element_background_inactive";
    public static final String UI_TOKEN_ELEMENT_ICON_HIGHER_EFFICIENCY_BAKERY_1 = "lower_upgrade_cost_storehouse_v0";
    public static final String UI_TOKEN_ITEM_BACKGROUND = "promienie";

    public static final String UI_BACKGROUND_DIALOG_BUY_NEW_BUILDING_ICON = "zegar";
    public static final String UI_BUTTON_AUTO_SELL = "button_auto_sell";
    public static final String UI_AUTOSELL_BOX = "box";
    public static final String UI_BUTTON_BOOSTER = "button_booster";
    public static final String UI_AUTOSELL_CHECKED = "checked";

    /**
     * Settings dialog images are full .png paths, loaded through getTexture.
     */
    public static final String SETTINGS_DIALOG_SOUND_ON = "ui/settings/ikona_sound_on.png";
    public static final String SETTINGS_DIALOG_SOUND_OFF = "ui/settings/ikona_sound_off.png";
    public static final String SETTINGS_DIALOG_FB = "ui/settings/ikona_fb.png";
    public static final String SETTINGS_DIALOG_GAMES = "ui/settings/ikona_games.png";
    public static final String SETTINGS_DIALOG_PUCHAR = "ui/settings/ikona_puchar.png";
    public static final String SETTINGS_DIALOG_BUTTON = "ui/settings/button_settings.png";

    public static final String UI_BUTTON_AUTO_SELL_ACTIVE = "button_auto_sell_active";
    public static final String UI_TUTORIAL_BACKGROUND = "tutorial_background";
    public static final String UI_DIALOG_WARNING_ICON = "warning";
    public static final String UI_DIALOG_DAILY_REWARD_BACKGROUND = "background_daily_reward";
    public static final String UI_DIALOG_DAILY_REWARD_TITLE_IMAGE = "title_image";
    public static final String UI_DIALOG_DAILY_REWARD_ARROW = "arrow_daily_reward";
    public static final String UI_DIALOG_DAILY_REWARD_BUTTON = "reward_button";
    public static final String UI_DIALOG_DAILY_REWARD_BUTTON_ENABLED = "reward_button_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_BUTTON_DISABLED = "reward_button_disabled";
    /**
     * Daily reward icons follow one pattern, day_N_reward_icon_ followed by enabled, disabled or
     * new, for N from 0 to 6. That gives seven days with three states each.
     */
    public static final String UI_DIALOG_DAILY_REWARD_DAY_0_REWARD_ICON_ENABLED = "day_0_reward_icon_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_0_REWARD_ICON_DISABLED = "day_0_reward_icon_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_0_REWARD_ICON_NEW = "day_0_reward_icon_new";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_1_REWARD_ICON_ENABLED = "day_1_reward_icon_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_1_REWARD_ICON_DISABLED = "day_1_reward_icon_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_1_REWARD_ICON_NEW = "day_1_reward_icon_new";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_2_REWARD_ICON_ENABLED = "day_2_reward_icon_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_2_REWARD_ICON_DISABLED = "day_2_reward_icon_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_2_REWARD_ICON_NEW = "day_2_reward_icon_new";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_3_REWARD_ICON_ENABLED = "day_3_reward_icon_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_3_REWARD_ICON_DISABLED = "day_3_reward_icon_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_3_REWARD_ICON_NEW = "day_3_reward_icon_new";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_4_REWARD_ICON_ENABLED = "day_4_reward_icon_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_4_REWARD_ICON_DISABLED = "day_4_reward_icon_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_4_REWARD_ICON_NEW = "day_4_reward_icon_new";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_5_REWARD_ICON_ENABLED = "day_5_reward_icon_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_5_REWARD_ICON_DISABLED = "day_5_reward_icon_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_5_REWARD_ICON_NEW = "day_5_reward_icon_new";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_6_REWARD_ICON_ENABLED = "day_6_reward_icon_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_6_REWARD_ICON_DISABLED = "day_6_reward_icon_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_6_REWARD_ICON_NEW = "day_6_reward_icon_new";
    /**
     * Day backgrounds use the same three state suffixes, but there is one name per state shared by
     * all days rather than one per day.
     */
    public static final String UI_DIALOG_DAILY_REWARD_DAY_BACKGROUND_ENABLED = "day_background_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_BACKGROUND_DISABLED = "day_background_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_BACKGROUND_NEW = "day_background_new";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_REWARD_BACKGROUND_ENABLED = "day_reward_background_enabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_REWARD_BACKGROUND_DISABLED = "day_reward_background_disabled";
    public static final String UI_DIALOG_DAILY_REWARD_DAY_REWARD_BACKGROUND_NEW = "day_reward_background_new";
    /**
     * Active and inactive icon names come in pairs for the ad reward and daily reward entries.
     */
    public static final String UI_AD_REWARD_ICON = "adRewardsIcon";
    public static final String UI_AD_REWARD_INACTIVE_ICON = "adRewardsInactiveIcon";
    public static final String UI_DAILY_REWARD_ICON = "dailyRewardIcon";
    public static final String UI_DAILY_REWARD_INACTIVE_ICON = "dailyRewardInactiveIcon";


    /**
     * Building name table, indexed as BUILDING[building][level], with 20 rows of simple, regular,
     * advanced and expert in that order. Rows are zero-based, so building number 5 is BUILDING[4],
     * and BUILDING[4][3] is building_05_expert. The trailing comma after the last row adds no
     * extra row.
     */
    public static final String[][] BUILDING =
            {{"building_01_simple", "building_01_regular", "building_01_advanced", "building_01_expert"},
                    {"building_02_simple", "building_02_regular", "building_02_advanced", "building_02_expert"},
                    {"building_03_simple", "building_03_regular", "building_03_advanced", "building_03_expert"},
                    {"building_04_simple", "building_04_regular", "building_04_advanced", "building_04_expert"},
                    {"building_05_simple", "building_05_regular", "building_05_advanced", "building_05_expert"},
                    {"building_06_simple", "building_06_regular", "building_06_advanced", "building_06_expert"},
                    {"building_07_simple", "building_07_regular", "building_07_advanced", "building_07_expert"},
                    {"building_08_simple", "building_08_regular", "building_08_advanced", "building_08_expert"},
                    {"building_09_simple", "building_09_regular", "building_09_advanced", "building_09_expert"},
                    {"building_10_simple", "building_10_regular", "building_10_advanced", "building_10_expert"},
                    {"building_11_simple", "building_11_regular", "building_11_advanced", "building_11_expert"},
                    {"building_12_simple", "building_12_regular", "building_12_advanced", "building_12_expert"},
                    {"building_13_simple", "building_13_regular", "building_13_advanced", "building_13_expert"},
                    {"building_14_simple", "building_14_regular", "building_14_advanced", "building_14_expert"},
                    {"building_15_simple", "building_15_regular", "building_15_advanced", "building_15_expert"},
                    {"building_16_simple", "building_16_regular", "building_16_advanced", "building_16_expert"},
                    {"building_17_simple", "building_17_regular", "building_17_advanced", "building_17_expert"},
                    {"building_18_simple", "building_18_regular", "building_18_advanced", "building_18_expert"},
                    {"building_19_simple", "building_19_regular", "building_19_advanced", "building_19_expert"},
                    {"building_20_simple", "building_20_regular", "building_20_advanced", "building_20_expert"},};

    /**
     * Storehouse table with 20 rows but only three columns (simple, advanced, expert) and no
     * regular tier. The same column index therefore means different tiers in the two tables:
     * column 1 is regular in BUILDING but advanced here, and column 3 exists only in BUILDING.
     */
    public static final String[][] STOREHOUSE =
            {{"storehouse_01_simple", "storehouse_01_advanced", "storehouse_01_expert"},
                    {"storehouse_02_simple", "storehouse_02_advanced", "storehouse_02_expert"},
                    {"storehouse_03_simple", "storehouse_03_advanced", "storehouse_03_expert"},
                    {"storehouse_04_simple", "storehouse_04_advanced", "storehouse_04_expert"},
                    {"storehouse_05_simple", "storehouse_05_advanced", "storehouse_05_expert"},
                    {"storehouse_06_simple", "storehouse_06_advanced", "storehouse_06_expert"},
                    {"storehouse_07_simple", "storehouse_07_advanced", "storehouse_07_expert"},
                    {"storehouse_08_simple", "storehouse_08_advanced", "storehouse_08_expert"},
                    {"storehouse_09_simple", "storehouse_09_advanced", "storehouse_09_expert"},
                    {"storehouse_10_simple", "storehouse_10_advanced", "storehouse_10_expert"},
                    {"storehouse_11_simple", "storehouse_11_advanced", "storehouse_11_expert"},
                    {"storehouse_12_simple", "storehouse_12_advanced", "storehouse_12_expert"},
                    {"storehouse_13_simple", "storehouse_13_advanced", "storehouse_13_expert"},
                    {"storehouse_14_simple", "storehouse_14_advanced", "storehouse_14_expert"},
                    {"storehouse_15_simple", "storehouse_15_advanced", "storehouse_15_expert"},
                    {"storehouse_16_simple", "storehouse_16_advanced", "storehouse_16_expert"},
                    {"storehouse_17_simple", "storehouse_17_advanced", "storehouse_17_expert"},
                    {"storehouse_18_simple", "storehouse_18_advanced", "storehouse_18_expert"},
                    {"storehouse_19_simple", "storehouse_19_advanced", "storehouse_19_expert"},
                    {"storehouse_20_simple", "storehouse_20_advanced", "storehouse_20_expert"},
            };


    /**
     * Together with ATLAS_BUILDING_ADVANCED and ATLAS_BUILDING_EXPERT above, these give one atlas
     * per building tier. ATLAS_STOREHOUSE_SIMPLE and _ADVANCED plus ATLAS_STOREHOUSE_EXPERT do the
     * same for storehouses.
     */
    public static final String ATLAS_BUILDING_REGULAR = "building/building_regular.atlas";
    public static final String ATLAS_BUILDING_SIMPLE = "building/building_simple.atlas";
    public static final String ATLAS_BACKGROUND = "background/background.atlas";
    public static final String ATLAS_STOREHOUSE_SIMPLE = "storehouse/storehouse_simple.atlas";
    public static final String ATLAS_STOREHOUSE_ADVANCED = "storehouse/storehouse_advanced.atlas";
    public static final String ATLAS_BUILDING_ADDONS = "building/building_addons.atlas";
    public static final String ATLAS_STOREHOUSE_ADDONS = "storehouse/storehouse_addons.atlas";
    public static final String ATLAS_STOREHOUSE_BACKGROUND = "storehouse/storehouse_background.atlas";


    /**
     * JSON data files for tokens and building balance figures. None of this class's getters reads
     * JSON, so these paths are not meant for getTexture, getTextureAtlas or getSound.
     */
    public static final String LOCAL_BAKERY_TOKENS_PATH = "json/localBakeryTokens.json";
    public static final String LOCAL_STOREHOUSE_TOKENS_PATH = "json/localStorehouseTokens.json";
    public static final String LOCAL_STOREKEEPER_TOKENS_PATH = "json/localStorekeeperTokens.json";
    public static final String GLOBAL_TOKENS_PATH = "json/globalTokens.json";
    public static final String JSON_BUILDING_EFFICIENCY_MULTIPLIER = "json/buildingEfficiencyMultiplier.json";
    public static final String JSON_BUILDING_EFFICIENCY_OFFSET = "json/buildingEfficiencyOffset.json";
    public static final String JSON_BUILDING_EFFICIENCY_STEP = "json/buildingEfficiencyStep.json";
    public static final String JSON_BUILDING_PRICE_OFFSET = "json/buildingPriceOffset.json";
    public static final String JSON_BUILDING_BUILD_TIME = "json/buildingBuildTime.json";
    public static final String JSON_BUILDING_UPGRADE_PRICE_OFFSET = "json/buildingUpgradePriceOffset.json";
    public static final String JSON_PRICE_FOR_MINUTE = "json/priceForMinute.json";
    public static final String JSON_LOOT_GENERATOR_PARAMETERS = "json/lootGeneratorParameters.json";

    public static final String INFO_DIALOG = "dialog_money";

    /**
     * Fixed VIP cash amounts in six rising tiers, from 200 to 24000, stored as plain ints.
     */
    public static final int VIP_CASH_QUANTITY_01 = 200;
    public static final int VIP_CASH_QUANTITY_02 = 600;
    public static final int VIP_CASH_QUANTITY_03 = 1800;
    public static final int VIP_CASH_QUANTITY_04 = 4200;
    public static final int VIP_CASH_QUANTITY_05 = 10000;
    public static final int VIP_CASH_QUANTITY_06 = 24000;

    public static final String EXIT_DIALOG_INACTIVE = "ui/dialog_exit/button_inactive.png";
    public static final String EXIT_DIALOG_YES = "ui/dialog_exit/button_yes.png";
    public static final String EXIT_DIALOG_NO = "ui/dialog_exit/button_no.png";

    /**
     * Winter variants mirror several regular assets, but as individual .png paths where the
     * regular STREET, LAMP_ON, LAMP_OFF and CHIMNEY are bare names, so they load through
     * getTexture instead.
     */
    public static final String WINTER_STREET = "winter/street.png";
    public static final String WINTER_LAMP_ON = "winter/lamp_on.png";
    public static final String WINTER_LAMP_OFF = "winter/lamp_off.png";
    public static final String WINTER_BUILDING_SNOW = "winter/building_snow.png";
    public static final String WINTER_STOREHOUSE_WALL_SNOW = "winter/storehouse_wall_snow.png";
    public static final String WINTER_CHIMNEY = "winter/chimney.png";
    /**
     * Winter animation atlases live under animation/winter and mirror the regular tree and
     * storekeeper atlases state for state.
     */
    public static final String WINTER_TREE_ANIMATION = "animation/winter/tree/christmas_tree.atlas";
    public static final String WINTER_STOREKEEPER_ANIMATION_IDLE = "animation/winter/storekeeper/storekeeper_idle.atlas";
    public static final String WINTER_STOREKEEPER_ANIMATION_FULL = "animation/winter/storekeeper/storekeeper_full.atlas";
    public static final String WINTER_STOREKEEPER_ANIMATION_EMPTY = "animation/winter/storekeeper/storekeeper_empty.atlas";
    public static final String WINTER_STOREKEEPER_CAR_ANIMATION_FULL = "animation/winter/storekeeper/storekeeper_car_full.atlas";
    public static final String WINTER_STOREKEEPER_CAR_ANIMATION_EMPTY = "animation/winter/storekeeper/storekeeper_car_empty.atlas";


    /**
     * Set from outside through setGameEventListener and null until then.
     */
    private static GameEventListener gameEventListener;
    /**
     * Notification list shared across the game. addEvent and setEventsList cap it at 30 entries by
     * dropping the oldest from the front.
     */
    private static List<EventNotification> eventsList;
    private static I18NBundle lang;
    /**
     * The single cache for all loaded assets. It is null before init and after dispose, and
     * getTexture recreates it lazily.
     */
    private static AssetManager assetManager;
    /**
     * One shared libGDX StringBuilder reused to avoid new allocations. Every caller shares its
     * contents, so text must be copied out before another caller clears it or appends to it.
     */
    private static com.badlogic.gdx.utils.StringBuilder stringBuilder;
    private static TweenManager tweenManager;
    private static ApplicationMain applicationMain;
    /**
     * Winter skin flag read from preferences in init. winterIsComing does not consult it.
     */
    private static boolean WINTER_IS_COMING = false;

    /**
     * Public mutable flag, false by default, which any code can read or write.
     */
    public static boolean SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG = false;

    /**
     * Private, so no instance can be made; every member is static.
     */
    private Assets() {
    }

    /**
     * Sets up the shared state and must run before getLang, getStringBuilder, clearStringBuilder,
     * addEvent or getSound, which use their fields without a null check. Each run replaces
     * assetManager with a fresh manager.
     */
    public static void init(final ApplicationMain applicationMain) {
        setApplicationMain(applicationMain);
        assetManager = new AssetManager();
        tweenManager = new TweenManager();
        // The Locale keeps only the language code. A device set to German in Austria, for example,
        // asks for lang/lang_de and falls back to the base lang/lang file under the usual
        // I18NBundle lookup.
        lang = I18NBundle.createBundle(Gdx.files.internal("lang/lang"), new Locale(Locale.getDefault().getLanguage()));
        stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
        // Starts with an empty list that setEventsList can later merge a restored list into.
        eventsList = new ArrayList<>();
        // prefs comes from Const. A missing key yields false, so the flag stays off until the
        // preference has been stored.
        WINTER_IS_COMING = prefs.getBoolean("bakery_winter_skin", false);

    }

    /**
     * Null until init has run.
     */
    public static ApplicationMain getApplicationMain() {
        return applicationMain;
    }

    private static void setApplicationMain(ApplicationMain applicationMain) {
        Assets.applicationMain = applicationMain;
    }

    public static I18NBundle getLang() {
        return lang;
    }

    /**
     * Empties the shared builder in place by deleting from 0 to its length, so the same buffer is
     * kept for reuse instead of being replaced.
     */
    public static void clearStringBuilder() {
        stringBuilder.delete(0, stringBuilder.length());
    }

    /**
     * Returns the shared instance itself, so it may still hold a previous caller's text unless
     * clearStringBuilder ran first.
     */
    public static com.badlogic.gdx.utils.StringBuilder getStringBuilder() {
        return stringBuilder;
    }


    /**
     * Returns the live list, not a copy, so additions made directly through it bypass the 30-entry
     * cap that addEvent applies.
     */
    public static List<EventNotification> getEventsList() {
        return eventsList;
    }

    /**
     * Merges the stored events into the given list and then adopts that list. The current events
     * are appended after the incoming ones, and the front is trimmed so at most 30 remain. For
     * example, 25 incoming plus 10 stored makes 35, and subList(0, 5).clear() drops the first five
     * incoming entries. The argument is modified in place and becomes the stored list itself.
     */
    public static void setEventsList(List<EventNotification> eventsList) {
        // Covers a call before init, when there is no stored list yet to append.
        if (Assets.eventsList == null){
            Assets.eventsList = new ArrayList<>();
        }
        eventsList.addAll(Assets.eventsList);
        if (eventsList.size() > 30){
            // Clearing a subList view removes those elements from the backing list, so the oldest
            // entries go in one step.
            eventsList.subList(0, eventsList.size() - 30).clear();
        }
        Assets.eventsList = eventsList;
    }

    /**
     * Appends one event, then trims from the front. With 30 stored, adding one gives 31, and
     * subList(0, 1).clear() removes the oldest so the newest is kept.
     */
    public static void addEvent(EventNotification eventNotification) {
        eventsList.add(eventNotification);
        if (eventsList.size() > 30){
            eventsList.subList(0, eventsList.size() - 30).clear();
        }
    }

    public static GameEventListener getGameEventListener() {
        return gameEventListener;
    }

    public static void setGameEventListener(GameEventListener gameEventListener) {
        Assets.gameEventListener = gameEventListener;
    }

    /**
     * Uses Linear filtering when no filter is given.
     */
    public static Texture getTexture(String path) {
        return getTexture(path, Texture.TextureFilter.Linear);
    }

    /**
     * Returns the cached Texture for path and loads it on first use. finishLoading blocks the
     * caller until every queued asset is loaded, so a first request can stall it. The filter is
     * set on the shared Texture on every call, so asking for the same path with Nearest changes
     * how it draws for every holder of that Texture.
     */
    public static Texture getTexture(String path, Texture.TextureFilter filter) {
        // Creates the manager lazily, so this getter also works before init or after dispose.
        if (assetManager == null) {
            assetManager = new AssetManager();
        }
        if (!assetManager.isLoaded(path)) {
                assetManager.load(path, Texture.class);
                assetManager.finishLoading();
        }

        // Both the minification and magnification filters get the same value.
        assetManager.get(path, Texture.class).setFilter(filter, filter);
        return assetManager.get(path, Texture.class);
    }

    /**
     * Created in init and null before it.
     */
    public static TweenManager getTweenManager() {
        return tweenManager;
    }

    /**
     * Returns the cached atlas for path and loads it synchronously on first request. When no
     * manager exists it returns a new, empty TextureAtlas that no manager tracks, so region
     * lookups on it find nothing and the caller owns it.
     */
    public static TextureAtlas getTextureAtlas(String path) {
        if (assetManager != null) {
            if (!assetManager.isLoaded(path)) {
                assetManager.load(path, TextureAtlas.class);
                assetManager.finishLoading();
            }
            // The returned atlas is the manager's shared instance, so other holders of the same
            // path see the same object.
            return assetManager.get(path, TextureAtlas.class);
        }
        return new TextureAtlas();
    }

    /**
     * Loads path as libGDX Music, which streams its audio rather than holding the whole clip in
     * memory, and caches it. A null path returns null without loading anything. Unlike getTexture
     * it does not create a manager, so init must have run first.
     */
    public static Music getSound(String path) {
        if (path!=null){
            if (!assetManager.isLoaded(path)) {
                assetManager.load(path, Music.class);
                assetManager.finishLoading();
            }
            return assetManager.get(path, Music.class);
        } else{
            return null;
        }
    }

    /**
     * Releases everything the manager loaded, so Textures, atlases and Music obtained earlier
     * become unusable. The reference is cleared, so a later getTexture, or init, makes a new one.
     */
    public static void dispose(){
        assetManager.dispose();
        assetManager = null;
    }

    /**
     * Delegates to applicationMain, so init must have set that field first.
     */
    public static GsonMainData getMainData() {
        return applicationMain.generateMainData();
    }

    /**
     * Returns false on every call, whatever the WINTER_IS_COMING field holds, so callers take the
     * regular, non-winter branch.
     */
    public static boolean winterIsComing() {
                return false;
    }

}
