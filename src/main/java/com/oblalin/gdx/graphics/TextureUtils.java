package com.oblalin.gdx.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Assists with basic texture operations.
 */
public class TextureUtils {
    /**
     * Splits a given texture into a list of texture regions, each of which is of equal size and tiled.
     *
     * @param texture The texture to split.
     * @param numTilesX The number of columns to create from the texture.
     * @param numTilesY The number of rows to create from the texture.
     */
    public static List<TextureRegion> sliceTexture(Texture texture, int numTilesX, int numTilesY) {
        int tileCount = numTilesX * numTilesY;
        // Integer division drops the remainder. For example, 100 pixels split into 3 columns gives
        // 33-pixel tiles, and the last pixel column is never covered. Passing zero for either
        // count throws ArithmeticException.
        int tileWidth = texture.getWidth() / numTilesX;
        int tileHeight = texture.getHeight() / numTilesY;

        List<TextureRegion> textureRegions = new ArrayList<TextureRegion>();

        for (int i = 0; i < tileCount; i++) {
            // Tiles are listed row by row. With 3 columns, index 4 maps to column 1, row 1.
            int tileX = i % numTilesX;
            int tileY = i / numTilesX;

            int x = tileX * tileWidth;
            int y = tileY * tileHeight;

            textureRegions.add(new TextureRegion(texture, x, y, tileWidth, tileHeight));
        }

        return textureRegions;
    }

    /**
     * Splits a given texture region into a list of equal size and tiled texture regions.
     *
     * @param textureRegion The texture region to split.
     * @param numTilesX The number of columns to create from the texture region.
     * @param numTilesY The number of rows to create from the texture region.
     */
    public static List<TextureRegion> sliceTextureRegion(TextureRegion textureRegion, int numTilesX, int numTilesY) {
        int tileCount = numTilesX * numTilesY;
        int tileWidth = textureRegion.getRegionWidth() / numTilesX;
        int tileHeight = textureRegion.getRegionHeight() / numTilesY;

        List<TextureRegion> textureRegions = new ArrayList<TextureRegion>();

        for (int i = 0; i < tileCount; i++) {
            int tileX = i % numTilesX;
            int tileY = i / numTilesX;

            // Offsets are relative to the region's own origin, so the tiles stay inside the source
            // region on the shared texture.
            int x = textureRegion.getRegionX() + tileX * tileWidth;
            int y = textureRegion.getRegionY() + tileY * tileHeight;

            textureRegions.add(new TextureRegion(textureRegion.getTexture(), x, y, tileWidth, tileHeight));
        }

        return textureRegions;
    }
}
