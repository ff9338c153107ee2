/*
 * Mutable holder of one source: an id, a name, two addresses, a picture, an int ratio and a nested
 * PlayStream with three stream addresses, all with pass-through getters and setters. Nothing here
 * picks which address to play. A caller chooses among url, playUrl and the PlayStream entries, and
 * any of them may be null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A source (camera) of a live with its streams.
 */
public class SpotLiveInfo {
    private String id;
    private String name;
    private String url;
    private String playUrl;
    private ImageData indexPic;
    /**
     * Ints that default to 0. The aspect ratio is width over height: 16 and 9 give about 1.78
     * after a cast to float, but 1 with int division. A height of 0 needs guarding before
     * dividing.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * A nested object: the HLS address is getPlay_stream().getHls(), which throws
     * NullPointerException if play_stream was never set.
     */
    private PlayStream play_stream;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public PlayStream getPlay_stream() {
        return play_stream;
    }

    public void setPlay_stream(PlayStream play_stream) {
        this.play_stream = play_stream;
    }

    /**
     * A static nested class holding three addresses of one stream, one each for HLS, RTMP and FLV;
     * each is a separate string and any of them can be null.
     */
    public static class PlayStream {
        private String hls;
        private String rtmp;
        private String flv;

        public String getHls() {
            return hls;
        }

        public void setHls(String hls) {
            this.hls = hls;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }
    }
}
