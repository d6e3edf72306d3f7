/*
 * Fills a stage group with randomly chosen clouds as the camera edges move outward, keeping one
 * cursor for each side. The cursors are static, so every instance shares them and each
 * construction resets them. Each generate call places clouds from its cursor toward the given
 * camera edge and leaves the cursor past that edge for the next call.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.ActorCloud;

import java.util.Random;

public class CloudBuilder {
    private TextureAtlas.AtlasRegion cloudBig;
    private TextureAtlas.AtlasRegion cloudSmall;
    private Group clouds;

    private static float nextCloudRightPosition;
    private static float nextCloudLeftPosition;
    private static final float CLOUD_SPACING = 50f;
    private static final int SMALL_CLOUD_OFFSET = 45;

    CloudBuilder(Stage stage) {
        clouds = new Group();
        stage.addActor(clouds);

        TextureAtlas textureAtlas = Assets.getTextureAtlas("background/cloud.atlas");
        cloudSmall = textureAtlas.findRegion("cloud_small");
        cloudBig = textureAtlas.findRegion("cloud_big");

        nextCloudRightPosition = 0;
        // The left cursor starts one big-cloud width plus spacing left of 0, so for a 300-wide big
        // cloud it starts at -350.
        nextCloudLeftPosition = -cloudBig.getRegionWidth() - CLOUD_SPACING;
    }

    public void generateCloudsOnRight(float cameraRight) {
        Random random = new Random();
        // Nothing is added if the cursor is already at or past cameraRight. Each pass advances by
        // the small cloud width plus 50, whichever case was chosen. With a 200-wide small cloud
        // and cameraRight 600, slots 0, 250 and 500 are filled and the cursor ends at 750.
        while (nextCloudRightPosition < cameraRight) {
            int height;

            switch (random.nextInt(3)) {
                case 0: height = 1400; break;
                case 1: height = 1900; break;
                default: height = 2200;
            }

            switch (random.nextInt(3)) {
                // Case 0 leaves the slot empty.
                case 0:
                    nextCloudRightPosition += cloudSmall.getRegionWidth() + CLOUD_SPACING;
                    break;
                case 1:
                    // Small clouds sit 45 above the chosen height.
                    clouds.addActor(new ActorCloud(cloudSmall, nextCloudRightPosition, height + SMALL_CLOUD_OFFSET));
                    nextCloudRightPosition += cloudSmall.getRegionWidth() + CLOUD_SPACING;
                    break;
                default:
                    clouds.addActor(new ActorCloud(cloudBig, nextCloudRightPosition, height));
                    nextCloudRightPosition += cloudSmall.getRegionWidth() + CLOUD_SPACING;
            }
        }
    }

    public void generateCloudsOnLeft(float cameraLeft) {
        Random random = new Random();

        // This mirrors the right side: slots are filled leftward while the cursor is still right
        // of cameraLeft.
        while (nextCloudLeftPosition > cameraLeft) {
            int height;

            switch (random.nextInt(3)) {
                case 0: height = 1400; break;
                case 1: height = 1900; break;
                default: height = 2200;
            }

            switch (random.nextInt(3)) {
                case 0:
                    nextCloudLeftPosition -= cloudSmall.getRegionWidth() + CLOUD_SPACING;
                    break;
                case 1:
                    clouds.addActor(new ActorCloud(cloudSmall, nextCloudLeftPosition, height + SMALL_CLOUD_OFFSET));
                    nextCloudLeftPosition -= cloudSmall.getRegionWidth() + CLOUD_SPACING;
                    break;
                default:
                    clouds.addActor(new ActorCloud(cloudBig, nextCloudLeftPosition, height));
                    nextCloudLeftPosition -= cloudSmall.getRegionWidth() + CLOUD_SPACING;
            }
        }
    }
}
