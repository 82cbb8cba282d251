/*
 * Stand-in under the obfuscated name that the app's APNG loader uses for the PNGJ library's APNG
 * reader, which the served PNGJ (2.1.0) lacks: a PngReader that also parses the acTL and fcTL chunks
 * (as chunks.f and chunks.i). c() reads the whole file, b() gives the chunks read.
 */
package ar.com.hjg.pngj;

import ar.com.hjg.pngj.chunks.ChunkFactory;
import ar.com.hjg.pngj.chunks.ChunksList;
import ar.com.hjg.pngj.chunks.PngChunk;
import ar.com.hjg.pngj.chunks.f;
import ar.com.hjg.pngj.chunks.i;

import java.io.File;

public class q extends PngReader {

    public q(File file) {
        super(file);
        getChunkseq().setChunkFactory(new ChunkFactory() {
            @Override
            protected PngChunk createEmptyChunkExtended(String id, ImageInfo info) {
                if (f.ID.equals(id)) {
                    return new f(info);
                }
                if (i.ID.equals(id)) {
                    return new i(info);
                }
                return null;
            }
        });
    }

    public void c() {
        readSkippingAllRows();
    }

    public ChunksList b() {
        return getChunksList();
    }
}
