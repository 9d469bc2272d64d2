package lib.editor.main.template.event;

/**
 * Posted when a template screen closes, so the list shows download states changed there.
 */
public class TemplateRefreshEvent {
}
