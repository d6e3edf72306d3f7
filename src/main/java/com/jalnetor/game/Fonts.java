/*
 * Builds the game's bitmap fonts once, from TrueType files in the internal assets, and hands them
 * out through one shared instance. The first call to instance() runs the constructor, which opens
 * a FreeType generator per font file and then calls initFonts to rasterize each size and color
 * variant into a BitmapFont field before disposing every generator. The getters only return those
 * prebuilt fonts, so no font is generated after construction. dispose() releases all generated
 * fonts and clears the shared instance, so a later instance() call loads the files and builds
 * everything again.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class Fonts implements Const {

    /**
     * Each path is resolved with Gdx.files.internal, so every file is read from the application's
     * internal assets when the constructor runs.
     */
    private static final String FONT_ARIAL = "font/arial.ttf";
    private static final String FONT_BOLD = "font/the_bold_font.ttf";
    private static final String FONT_CALIBRI = "font/calibri.ttf";
    private static final String FONT_CALIBRI_BOLD = "font/calibri_bold.ttf";
    private static final String FONT_CAMBRIA_BOLD = "font/cambria_bold.ttf";
    private static final String FONT_MONOFONTO = "font/monofonto.ttf";
    private static final String FONT_OPEN_SANS_EXTRA = "font/OpenSans-ExtraBold.ttf";
    private static final String FONT_ROBOTO_LIGHT = "font/Roboto-Light.ttf";
    private static final String FONT_STORYBOOK = "font/storybook.ttf";
    /**
     * Passed as the character set of every generated font, so only these glyphs are rasterized
     * into the font textures; text containing a character outside this string has no glyph to draw
     * in any of these fonts.
     */
    private static final String POLISH_CHARACTERS = "A\u0104BC\u0106DE\u0118FGHIJKL\u0141MN\u0143O\u00d3PQRS\u015aTUVWXYZ\u017b\u0179a\u0105bc\u0107de\u0119fghijkl\u0142mn\u0144o\u00f3pqrs\u015btuvwxyz\u017c\u017a1234567890.,:;_!?\"+-*/()[]={}#%\u25ba'\u00e4\u00c4\u00fc\u00dc\u00df\u00cb\u00eb";

    /**
     * Shared instance, null until the first instance() call and again after dispose().
     */
    private static Fonts instance = null;

    /**
     * Lazily constructs the singleton on first use; construction generates font textures, so this
     * first call needs a live libGDX graphics context.
     */
    public static Fonts instance() {
        if (instance == null) {
            instance = new Fonts();
        }
        return instance;
    }

    /**
     * Generators hold the loaded TrueType data and are only usable during construction, since
     * initFonts disposes all of them at its end.
     */
    private FreeTypeFontGenerator arialFontGenerator;
    private FreeTypeFontGenerator boldFontGenerator;
    private FreeTypeFontGenerator cambriaBoldFontGenerator;
    private FreeTypeFontGenerator calibriFontGenerator;
    private FreeTypeFontGenerator calibriBoldFontGenerator;
    private FreeTypeFontGenerator robotoLightFontGenerator;
    private FreeTypeFontGenerator openSansExtraFontGenerator;
    private FreeTypeFontGenerator monofontoFontGenerator;
    private FreeTypeFontGenerator storybookFontGenerator;

    /**
     * Each field is a separate font object generated in initFonts; where a name omits a color or
     * shadow, the font still carries whatever color and shadow settings earlier blocks in
     * initFonts left in force.
     */
    private BitmapFont arialFont16;
    private BitmapFont arialFont25;
    private BitmapFont boldFont26;
    private BitmapFont boldFont45;
    private BitmapFont cambriaBoldFont50;
    private BitmapFont cambriaBoldFontWhite50;
    private BitmapFont calibriFont18;
    private BitmapFont calibriFont26;
    private BitmapFont calibriFont30;
    private BitmapFont calibriFont36;
    private BitmapFont calibriFontGreen36;
    private BitmapFont calibriBoldFont32;
    private BitmapFont calibriBoldFont36;
    private BitmapFont calibriBoldFont26;
    private BitmapFont calibriBoldFontWhite28;
    private BitmapFont calibriBoldFontYellow28;
    private BitmapFont calibriBoldFont28;
    private BitmapFont calibriBoldFont30;
    private BitmapFont robotoLightFont22;
    private BitmapFont openSansExtraFont35PinkShade;
    private BitmapFont openSansExtraFont35GreenShade;
    private BitmapFont openSansExtraFont35GrayShade;
    private BitmapFont openSansExtraFont42;
    private BitmapFont openSansExtraFont55;
    private BitmapFont storybookFont50;
    private BitmapFont storybookFont70;
    private BitmapFont storybookWhiteFont70;


    /**
     * All generators are opened before initFonts because it both uses and disposes them; calling
     * initFonts a second time on the same instance would reach disposed generators.
     */
    private Fonts() {
        arialFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_ARIAL));
        boldFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_BOLD));
        cambriaBoldFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CAMBRIA_BOLD));
        calibriFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CALIBRI));
        calibriBoldFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CALIBRI_BOLD));
        robotoLightFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_ROBOTO_LIGHT));
        openSansExtraFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_OPEN_SANS_EXTRA));
        monofontoFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_MONOFONTO));
        storybookFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_STORYBOOK));

        initFonts();
    }

    private void initFonts() {


        // One parameter object is reused for every font, so each setting stays in force until a
        // later block overwrites it; the order of the blocks decides inherited color, size and
        // shadow, and moving or removing a block changes the fonts generated after it.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = POLISH_CHARACTERS;
        // Linear filtering for both minification and magnification smooths the glyphs when text is
        // drawn scaled instead of at its generated size.
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.minFilter = Texture.TextureFilter.Linear;

        parameter.size = 16;
        parameter.color = Color.WHITE;
        arialFont16 = arialFontGenerator.generateFont(parameter);

        parameter.size = 25;
        parameter.color = COLOR_GRAY;
        arialFont25 = arialFontGenerator.generateFont(parameter);

        parameter.size = 26;
        parameter.color = COLOR_GRAY;
        boldFont26 = boldFontGenerator.generateFont(parameter);

        // Color is not set here, so boldFont45 keeps COLOR_GRAY from the 26px block above.
        parameter.size = 45;
        boldFont45 = boldFontGenerator.generateFont(parameter);

        parameter.size = 50;
        parameter.color = COLOR_GRAY;
        cambriaBoldFont50 = cambriaBoldFontGenerator.generateFont(parameter);

        parameter.size = 50;
        parameter.color = Color.WHITE;
        cambriaBoldFontWhite50 = cambriaBoldFontGenerator.generateFont(parameter);

        parameter.size = 18;
        parameter.color = COLOR_GRAY;
        calibriFont18 = calibriFontGenerator.generateFont(parameter);

        parameter.size = 26;
        parameter.color = COLOR_GRAY;
        calibriFont26 = calibriFontGenerator.generateFont(parameter);

        // calibriFont30 and calibriFont36 both keep COLOR_GRAY set for calibriFont26.
        parameter.size = 30;
        calibriFont30 = calibriFontGenerator.generateFont(parameter);

        parameter.size = 36;
        calibriFont36 = calibriFontGenerator.generateFont(parameter);

        parameter.size = 36;
        parameter.color = COLOR_GREEN;
        calibriFontGreen36 = calibriFontGenerator.generateFont(parameter);

        parameter.size = 30;
        // This is libGDX's Color.GRAY, not the COLOR_GRAY constant used by the neighbouring
        // blocks.
        parameter.color = Color.GRAY;
        calibriBoldFont30 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 26;
        parameter.color = COLOR_GRAY;
        calibriBoldFont26 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 28;
        parameter.color = Color.WHITE;
        calibriBoldFontWhite28 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 28;
        parameter.color = Color.YELLOW;
        calibriBoldFontYellow28 = calibriBoldFontGenerator.generateFont(parameter);

        // Size stays 28 from the yellow block, so only the color differs among the three 28px bold
        // variants.
        parameter.color = COLOR_GRAY;
        calibriBoldFont28 = calibriBoldFontGenerator.generateFont(parameter);

        // Keeps COLOR_GRAY from the line above.
        parameter.size = 32;
        calibriBoldFont32 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 36;
        parameter.color = COLOR_GRAY;
        calibriBoldFont36 = calibriBoldFontGenerator.generateFont(parameter);

        parameter.size = 22;
        parameter.color = Color.WHITE;
        robotoLightFont22 = robotoLightFontGenerator.generateFont(parameter);

        // Color is never set for the OpenSans fonts, so all of them stay Color.WHITE from the
        // Roboto block; among the three 35px variants only the shadow color changes.
        parameter.size = 35;
        parameter.shadowColor = Color.valueOf("B30045");
        parameter.shadowOffsetY = 5;
        parameter.borderWidth = 0;
        openSansExtraFont35PinkShade = openSansExtraFontGenerator.generateFont(parameter);

        parameter.shadowColor = Color.valueOf("006600");
        openSansExtraFont35GreenShade = openSansExtraFontGenerator.generateFont(parameter);

        parameter.shadowColor = Color.valueOf("333333");
        openSansExtraFont35GrayShade = openSansExtraFontGenerator.generateFont(parameter);

        parameter.size = 42;
        parameter.shadowColor = Color.valueOf("97178C");
        // shadowOffsetY and borderWidth restate the values already in force, so this block changes
        // only size and shadow color.
        parameter.shadowOffsetY = 5;
        parameter.borderWidth = 0;
        openSansExtraFont42 = openSansExtraFontGenerator.generateFont(parameter);

        // Sets shadowOffsetX for the first time, flips shadowOffsetY to -3 and uses a black shadow
        // at alpha 0.3; these shadow settings carry on into the storybook fonts below.
        parameter.size = 55;
        parameter.shadowColor = new Color(0, 0, 0, 0.3f);
        parameter.shadowOffsetX = 3;
        parameter.shadowOffsetY = -3;
        parameter.borderWidth = 0;
        openSansExtraFont55 = openSansExtraFontGenerator.generateFont(parameter);

        // Every setting here restates the value already in force, so only the size and the
        // generator differ from openSansExtraFont55.
        parameter.size = 50;
        parameter.color = Color.WHITE;
        parameter.shadowColor = new Color(0, 0, 0, 0.3f);
        parameter.shadowOffsetX = 3;
        parameter.shadowOffsetY = -3;
        parameter.borderWidth = 0;
        storybookFont50 = storybookFontGenerator.generateFont(parameter);

        // Both shadow offsets go back to 0 while the translucent shadow color stays set;
        // storybookFont70 and storybookWhiteFont70 then share all settings except color.
        parameter.size = 70;
        parameter.color = COLOR_GRAY;
        parameter.shadowOffsetX = 0;
        parameter.shadowOffsetY = 0;
        parameter.borderWidth = 0;
        storybookFont70 = storybookFontGenerator.generateFont(parameter);

        parameter.color = Color.WHITE;
        storybookWhiteFont70 = storybookFontGenerator.generateFont(parameter);

        // The generators are released once all fonts exist; the generated BitmapFonts keep their
        // own textures and stay usable, but no further font can be generated by this instance.
        arialFontGenerator.dispose();
        boldFontGenerator.dispose();
        cambriaBoldFontGenerator.dispose();
        calibriFontGenerator.dispose();
        calibriBoldFontGenerator.dispose();
        robotoLightFontGenerator.dispose();
        openSansExtraFontGenerator.dispose();
        monofontoFontGenerator.dispose();
        storybookFontGenerator.dispose();
    }

    /**
     * Every getter hands the same shared object to all callers, so changing, for example, the
     * color or scale of a returned font affects every place that draws with it.
     */
    public BitmapFont getArialFont16() {
        return arialFont16;
    }

    public BitmapFont getArialFont25() {
        return arialFont25;
    }

    public BitmapFont getBoldFont26() {
        return boldFont26;
    }

    public BitmapFont getBoldFont45() {
        return boldFont45;
    }

    public BitmapFont getCambriaBoldFont50() {
        return cambriaBoldFont50;
    }

    public BitmapFont getCambriaBoldFontWhite50() {
        return cambriaBoldFontWhite50;
    }

    public BitmapFont getCalibriFont18() {
        return calibriFont18;
    }

    public BitmapFont getCalibriFont26() {
        return calibriFont26;
    }

    public BitmapFont getCalibriFont30() {
        return calibriFont30;
    }

    public BitmapFont getCalibriFont36() {
        return calibriFont36;
    }

    public BitmapFont getCalibriFontGreen36() {
        return calibriFontGreen36;
    }

    public BitmapFont getCalibriBoldFont32() {
        return calibriBoldFont32;
    }

    public BitmapFont getCalibriBoldFont36() {
        return calibriBoldFont36;
    }

    public BitmapFont getCalibriBoldFont26() {
        return calibriBoldFont26;
    }

    public BitmapFont getCalibriBoldFontWhite28() {
        return calibriBoldFontWhite28;
    }

    public BitmapFont getCalibriBoldFontYellow28() {
        return calibriBoldFontYellow28;
    }

    public BitmapFont getCalibriBoldFont28() {
        return calibriBoldFont28;
    }

    public BitmapFont getCalibriBoldFont30() {
        return calibriBoldFont30;
    }

    public BitmapFont getRobotoLightFont22() {
        return robotoLightFont22;
    }

    public BitmapFont getOpenSansExtraFont35PinkShade() {
        return openSansExtraFont35PinkShade;
    }

    public BitmapFont getOpenSansExtraFont35GreenShade() {
        return openSansExtraFont35GreenShade;
    }

    public BitmapFont getOpenSansExtraFont35GrayShade() {
        return openSansExtraFont35GrayShade;
    }

    public BitmapFont getOpenSansExtraFont42() {
        return openSansExtraFont42;
    }

    public BitmapFont getOpenSansExtraFont55() {
        return openSansExtraFont55;
    }

    public BitmapFont getStorybookFont50() {
        return storybookFont50;
    }

    public BitmapFont getStorybookFont70() {
        return storybookFont70;
    }

    public BitmapFont getStorybookWhiteFont70() {
        return storybookWhiteFont70;
    }

    /**
     * Disposes all 27 generated fonts; any font obtained earlier from a getter is disposed
     * afterwards and must not be drawn with.
     */
    public void dispose() {
        arialFont16.dispose();
        arialFont25.dispose();
        boldFont26.dispose();
        boldFont45.dispose();
        cambriaBoldFont50.dispose();
        cambriaBoldFontWhite50.dispose();
        calibriFont18.dispose();
        calibriFont26.dispose();
        calibriFont30.dispose();
        calibriFont36.dispose();
        calibriFontGreen36.dispose();
        calibriBoldFont32.dispose();
        calibriBoldFont36.dispose();
        calibriBoldFontWhite28.dispose();
        calibriBoldFontYellow28.dispose();
        calibriBoldFont28.dispose();
        calibriBoldFont26.dispose();
        calibriBoldFont30.dispose();
        robotoLightFont22.dispose();
        openSansExtraFont35PinkShade.dispose();
        openSansExtraFont35GreenShade.dispose();
        openSansExtraFont35GrayShade.dispose();
        openSansExtraFont42.dispose();
        openSansExtraFont55.dispose();
        storybookFont50.dispose();
        storybookFont70.dispose();
        storybookWhiteFont70.dispose();

        // Clearing the singleton makes the next instance() call reload the files and regenerate
        // every font instead of returning this disposed object.
        instance = null;
    }

}
