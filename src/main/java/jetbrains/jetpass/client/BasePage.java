package jetbrains.jetpass.client;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.jetbrains.annotations.NotNull;

/**
 * A page of a collection. Each subclass maps the list under its own element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class BasePage<T> {
  @NotNull
  public abstract List<T> getItems();
}
