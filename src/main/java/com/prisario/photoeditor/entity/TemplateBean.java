/*
 * Holds the template catalogue as two lists, categories and templates, linked only by the type
 * string each template carries. Both lists are created empty and handed out directly, so whoever
 * loads the catalogue fills them through the getters. Template is Serializable, so it can travel
 * inside PosterParams. Its three path fields start null and are filled in by the screens as a
 * template is downloaded, saved and unzipped.
 */
package com.prisario.photoeditor.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The template list: the template types (categories) and every template, each naming its type.
 */
public class TemplateBean {

    /**
     * Returned as is, not copied, so adding through getTypes changes this object.
     */
    private final List<Type> types = new ArrayList<>();
    private final List<Template> templates = new ArrayList<>();

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    /**
     * A template category, named by its key.
     */
    public static class Type {

        private final String type;

        public Type(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * One template: its archive and preview, relative to the server's address, and its size. The
     * screens fill in where it is downloaded from, saved and unzipped.
     */
    public static class Template implements Serializable {

        private final String type;
        private final String template;
        private final String preview;
        /**
         * The pixel size given to the constructor. Width and height together give the aspect
         * ratio: for example, 1080 by 1920 is 9:16.
         */
        private final int width;
        private final int height;
        /**
         * Null until a screen sets it. Because Template is Serializable, the path fields travel
         * with it when it is passed between screens.
         */
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public Template(String type, String template, String preview, int width, int height) {
            this.type = type;
            this.template = template;
            this.preview = preview;
            this.width = width;
            this.height = height;
        }

        public String getType() {
            return type;
        }

        public String getTemplate() {
            return template;
        }

        public String getPreview() {
            return preview;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }
    }
}
