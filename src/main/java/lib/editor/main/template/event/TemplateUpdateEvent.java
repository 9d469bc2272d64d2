package lib.editor.main.template.event;

/**
 * Posted when TemplateManager has read a new template list.
 */
public class TemplateUpdateEvent {
}
