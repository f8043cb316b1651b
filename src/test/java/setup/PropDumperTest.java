package setup;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropDumperTest {
  @Rule public TemporaryFolder tmp= new TemporaryFolder();

  @Test public void writesTheTemplateWithTheChosenDirectory() throws IOException {
    File out= new File(tmp.getRoot(), "javalog.properties");
    Files.copy(Paths.get("install/javalog.properties.tmpl"), Paths.get(out+".tmpl"));
    Properties values= new Properties();
    values.put(new SetupProperties().getProperty("Directories.home.value"), "/opt/javalog");

    new PropDumper(values).dumpConfig(new Vector(Arrays.asList(out.getPath())).elements());

    List lines= Files.readAllLines(out.toPath());
    assertEquals("javalog.home=/opt/javalog", lines.get(lines.size()-1));
  }

  @Test public void osDependentValuesFollowTheOsName() {
    assertEquals("/usr/local/javalog", propertiesOn("Linux").getOSProperty("Directories.home.value"));
    assertEquals("C:\\JavaLog", propertiesOn("Windows 10").getOSProperty("Directories.home.value"));
  }

  private static SetupProperties propertiesOn(String osName) {
    String os= System.getProperty("os.name");
    System.setProperty("os.name", osName);
    try {
      return new SetupProperties();
    } finally {
      System.setProperty("os.name", os);
    }
  }
}
