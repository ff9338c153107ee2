package com.guoxiaoxing.phoenix.core.model;

import java.io.Serializable;

/**
 * Stand-in for the Phoenix picker's media model (the library is not served): one picked file.
 * It has no compressing or editing step, so the final path is the local path.
 */
public class MediaEntity implements Serializable {
    private String localPath;
    private int fileType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getFinalPath() {
        return localPath;
    }

    public static class Builder {
        private final MediaEntity entity = new MediaEntity();

        public Builder localPath(String localPath) {
            entity.localPath = localPath;
            return this;
        }

        public Builder fileType(int fileType) {
            entity.fileType = fileType;
            return this;
        }

        public MediaEntity build() {
            return entity;
        }
    }
}
