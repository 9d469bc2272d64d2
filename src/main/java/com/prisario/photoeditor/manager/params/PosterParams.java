/*
 * Parcelable holder for an optional Template, passed to the template screens under EXTRA_KEY. The
 * template goes through Java serialization, and a null template reads back as null.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.TemplateBean.Template;

/**
 * Options for opening the poster template screens: the chosen template, once there is one.
 */
public class PosterParams implements Parcelable {

    public static final String EXTRA_KEY = "key_poster_params";

    private Template template;

    public PosterParams() {
    }

    public PosterParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    public Template getTemplate() {
        return template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole Template, including any download, save and unzip paths already set
        // on it.
        dest.writeSerializable(template);
    }

    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel source) {
            return new PosterParams().setTemplate((Template) source.readSerializable());
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
