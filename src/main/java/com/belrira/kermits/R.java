package com.belrira.kermits;

public final class R {
  private R() {}
  
  public static final class drawable {
    public static int ic_launcher = 2130968604;
    
    public static int ic_notification = 2130968605;
    
    public static int kermits_logo = 2130968606;
    
    private drawable() {}
  }
  
  public static final class string {
    public static int app_name = 2131296257;
    
    public static int reservation_updates_channel_description = 2131296352;
    
    public static int reservation_updates_channel_name = 2131296353;
    
    private string() {}
  }
  
  public static final class style {
    public static int Theme_Kermits = 2131361802;
    
    private style() {}
  }
  
  public static final class xml {
    public static int data_extraction_rules = 2131492864;
    
    private xml() {}
  }
}
