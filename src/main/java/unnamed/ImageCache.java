/*
 * Keeps one Image per resource path in a static Hashtable, so repeated loadImage calls for the
 * same path return the same object until releaseImage drops the entry. A load that fails stores
 * nothing and returns null, so the next call for that path tries the resource again. The static
 * initializer fills two local arrays before it creates the table.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Image cache — avoids reloading the same sprite sheet
public final class ImageCache {

    /**
     * Created in the static initializer, so it exists before the first loadImage or releaseImage
     * call; keys are resource paths and values are the loaded Image objects.
     */
    private static Hashtable imageCache;

    static {
        // Sine (Q15) and tangent (Q8) tables per degree; built but not kept
        short[] sin = new short[91];
        // Index 0 is never assigned and keeps Java's default of 0; the array is a local of this
        // block, so nothing outside it can read these values.
        sin[1] = 572; sin[2] = 1144; sin[3] = 1715; sin[4] = 2286; sin[5] = 2856; sin[6] = 3425; sin[7] = 3993;
        sin[8] = 4560; sin[9] = 5126; sin[10] = 5690; sin[11] = 6252; sin[12] = 6813; sin[13] = 7371;
        sin[14] = 7927; sin[15] = 8481; sin[16] = 9032; sin[17] = 9580; sin[18] = 10126; sin[19] = 10668;
        sin[20] = 11207; sin[21] = 11743; sin[22] = 12275; sin[23] = 12803; sin[24] = 13328; sin[25] = 13848;
        sin[26] = 14365; sin[27] = 14876; sin[28] = 15384; sin[29] = 15886; sin[30] = 16384; sin[31] = 16877;
        sin[32] = 17364; sin[33] = 17847; sin[34] = 18324; sin[35] = 18795; sin[36] = 19261; sin[37] = 19720;
        sin[38] = 20174; sin[39] = 20622; sin[40] = 21063; sin[41] = 21498; sin[42] = 21926; sin[43] = 22348;
        sin[44] = 22763; sin[45] = 23170; sin[46] = 23571; sin[47] = 23965; sin[48] = 24351; sin[49] = 24730;
        sin[50] = 25102; sin[51] = 25466; sin[52] = 25822; sin[53] = 26170; sin[54] = 26510; sin[55] = 26842;
        sin[56] = 27166; sin[57] = 27482; sin[58] = 27789; sin[59] = 28088; sin[60] = 28378; sin[61] = 28660;
        sin[62] = 28932; sin[63] = 29197; sin[64] = 29452; sin[65] = 29698; sin[66] = 29935; sin[67] = 30163;
        sin[68] = 30382; sin[69] = 30592; sin[70] = 30792; sin[71] = 30983; sin[72] = 31164; sin[73] = 31336;
        sin[74] = 31499; sin[75] = 31651; sin[76] = 31795; sin[77] = 31928; sin[78] = 32052; sin[79] = 32166;
        sin[80] = 32270; sin[81] = 32365; sin[82] = 32449; sin[83] = 32524; sin[84] = 32588; sin[85] = 32643;
        sin[86] = 32688; sin[87] = 32723; sin[88] = 32748; sin[89] = 32763; sin[90] = 32767;

        short[] tan = new short[90];
        // As with the first array, index 0 keeps its default of 0 and the array is discarded when
        // the block ends.
        tan[1] = 4; tan[2] = 9; tan[3] = 13; tan[4] = 18; tan[5] = 22; tan[6] = 27; tan[7] = 31;
        tan[8] = 36; tan[9] = 41; tan[10] = 45; tan[11] = 50; tan[12] = 54; tan[13] = 59; tan[14] = 64;
        tan[15] = 69; tan[16] = 73; tan[17] = 78; tan[18] = 83; tan[19] = 88; tan[20] = 93; tan[21] = 98;
        tan[22] = 103; tan[23] = 109; tan[24] = 114; tan[25] = 119; tan[26] = 125; tan[27] = 130; tan[28] = 136;
        tan[29] = 142; tan[30] = 148; tan[31] = 154; tan[32] = 160; tan[33] = 166; tan[34] = 173; tan[35] = 179;
        tan[36] = 186; tan[37] = 193; tan[38] = 200; tan[39] = 207; tan[40] = 215; tan[41] = 223; tan[42] = 231;
        tan[43] = 239; tan[44] = 247; tan[45] = 256; tan[46] = 265; tan[47] = 275; tan[48] = 284; tan[49] = 294;
        tan[50] = 305; tan[51] = 316; tan[52] = 328; tan[53] = 340; tan[54] = 352; tan[55] = 366; tan[56] = 380;
        tan[57] = 394; tan[58] = 410; tan[59] = 426; tan[60] = 443; tan[61] = 462; tan[62] = 481; tan[63] = 502;
        tan[64] = 525; tan[65] = 549; tan[66] = 575; tan[67] = 603; tan[68] = 634; tan[69] = 667; tan[70] = 703;
        tan[71] = 743; tan[72] = 788; tan[73] = 837; tan[74] = 893; tan[75] = 955; tan[76] = 1027; tan[77] = 1109;
        tan[78] = 1204; tan[79] = 1317; tan[80] = 1452; tan[81] = 1616; tan[82] = 1822; tan[83] = 2085; tan[84] = 2436;
        tan[85] = 2926; tan[86] = 3661; tan[87] = 4885; tan[88] = 7331; tan[89] = 14666;

        // Only this table survives the static block, and every static method of the class uses it.
        imageCache = new Hashtable();
    }

    // Load image — caches by asset path
    public static final Image loadImage(String path) {
        // Hashtable throws NullPointerException for a null key, so a null path fails here rather
        // than reaching Image.createImage.
        Image img = (Image) imageCache.get(path);
        if (img == null) {
            try {
                img = Image.createImage(path);
                // Stored only after createImage succeeds, so the table never holds a null value.
                imageCache.put(path, img);
            } catch (IOException e) {
                // img stays null
            }
        }
        // Null only when the resource could not be read; callers that draw the result must
        // tolerate that.
        return img;
    }

    // Release image reference — GC will collect when no refs remain
    public static final void releaseImage(String path) {
        // Only the table entry is dropped: any caller still holding the Image keeps it, and the
        // next loadImage for this path reads the resource again. Removing a path that is not
        // cached does nothing.
        imageCache.remove(path);
    }
}
