/*
 * Carries the chosen Template to whoever handles the selection on the event bus.
 */
package lib.editor.main.template.event;

import com.prisario.photoeditor.entity.TemplateBean.Template;

/**
 * Posted when a downloaded template is chosen.
 */
public class TemplateSelectedEvent {

    private final Template template;

    public TemplateSelectedEvent(Template template) {
        this.template = template;
    }

    public Template getTemplate() {
        return template;
    }
}
