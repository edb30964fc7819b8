/*
 * Bean that Jackson maps to and from an img XML element. The getter annotations put height and
 * width in the SVG namespace and src in the XHTML namespace. The no-argument constructor lets
 * Jackson create an instance before it calls the setters.
 */
package cz.norratix.namymap.common.expimp.xmind.xhtml;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

@JacksonXmlRootElement(localName = "img")
public class Image implements Serializable {
  private int height;
  private int width;
  private String src;

  public Image() {
  }

  public Image(int height, int width, String src) {
    this.height = height;
    this.width = width;
    this.src = src;
  }

  @JacksonXmlProperty(namespace = "http://www.w3.org/2000/svg")
  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  @JacksonXmlProperty(namespace = "http://www.w3.org/2000/svg")
  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  @JacksonXmlProperty(namespace = "http://www.w3.org/1999/xhtml")
  public String getSrc() {
    return src;
  }

  public void setSrc(String src) {
    this.src = src;
  }
}
