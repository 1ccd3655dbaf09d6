/*
 * Looks up a file's character set name through cpdetector's proxy with the JChardet detector,
 * giving "UTF-8" when detection fails or finds nothing.
 */
package com.telrizo.music.util;

import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;

import java.io.File;
import java.nio.charset.Charset;

public class CharacterEnding
{
  public static String getFileCharacterEnding(String paramString)
  {
    return getFileCharacterEnding(new File(paramString));
  }
  
  public static String getFileCharacterEnding(File paramFile)
  {
    // The JChardet detector is added to the proxy on every call, before any detection runs.
    Object localObject2 = CodepageDetectorProxy.getInstance();
    ((CodepageDetectorProxy)localObject2).add(JChardetFacade.getInstance());
    Object localObject1 = null;
    try
    {
      localObject2 = ((CodepageDetectorProxy)localObject2).detectCodepage(paramFile.toURL());
      localObject1 = localObject2;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // A null result, from the caught exception or from no match, falls through to the default
    // name.
    if (localObject1 != null) {
      return ((Charset)localObject1).name();
    }
    return "UTF-8";
  }
}
