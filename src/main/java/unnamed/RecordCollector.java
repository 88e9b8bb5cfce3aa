/*
 * Static controller that collects records as serialized strings in owner.records, shows them on a
 * grid screen, edits them by command and submits them all in one packet. open must run first,
 * since every other method dereferences the owner it stores. open saves the current screen, loads
 * the records for a key, shows the grid and sends "newRecord". onCommand dispatches commands, and
 * mode records the last one so saveRecord knows whether to append or overwrite. Records persist
 * through a HeadStore that is loaded once and shared by loadRecords and storeRecords.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

 public class RecordCollector
 {
  /**
   * Screen resource that open loads as the grid form.
   */
  static String dataFile="/collect.xml";
  static String selectedKey="-1"; //选择的记录存储在 RMS 仓库中的 key
  /**
   * "-1" means no submission format is known, and commitRecords refuses to send.
   */
  static String selectedValue="-1"; //选择的记录存储格式

  static AppController owner=null; //调用这个类的父控制器: AppController
  static int mode=0; //当前工作模式: 0-选择模式,1-新增模式,2-删除模式,3-提交模式,4-插入模式

  /**
   * Reopened by each loadRecords and closed again by storeRecords.
   */
  static RecordStore recordStore=null;
  static HeadStore store=null;

  static Class ownerClass=RecordCollector.class,dataClass, formClass; // Log's source: no class is named "em"

  /**
   * @param owner AppController
   * @param selectedKey String
   */
  public static void open(AppController owner, String selectedKey)
  {
    RecordCollector.selectedKey = selectedKey;

    // ownerClass starts as RecordCollector.class, so loadClass runs only if the field has been set
    // to null.
    Log.log(ownerClass == null ? (ownerClass = RecordCollector.loadClass("em")) : ownerClass, "1");

    RecordCollector.owner=owner;

    // The current screen is saved on owner.pending before the grid form replaces it.
    owner.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());

    // Records load before the form is shown so that showPage(0) has data.
    owner.records=loadRecords(RecordCollector.selectedKey);
    owner.gridForm=ActionDispatcher.loadScreen(RecordCollector.dataFile, null);
    owner.gridForm.show();

    owner.showPage(0);
    updateButtons();
    loadSelection();

    String[] args={"newRecord"};
    ActionDispatcher.getCanvas().sendAction("collect",args);
   }
  static void loadSelection()
  {
    RecordCollector.selectedValue = "-1";
    // selectedValue becomes the key of the first parameter of the entry found for selectedKey. A
    // missing entry or one with no parameters leaves it at "-1".
    MenuEntry entry = owner.resultData.findElement(RecordCollector.selectedKey);
    if (entry == null)
      return;
    if (entry.parameters.size() == 0)
      return;
    RecordCollector.selectedValue = ((KeyValue)entry.parameters.elementAt(0)).key;
  }
  /**
   * 设置删除记录, 全部提交类按钮
   */
  static void updateButtons()
  {
    // The three buttons switch together; null or empty records disable them all.
    if(owner.records==null || owner.records.length==0){
      //禁用删除,提交记录的按钮
      ((MenuItem)owner.gridForm.getFirstMenu().getComponent().findById("c_select")).setEnabled(false);
      ((MenuItem)owner.gridForm.getFirstMenu().getComponent().findById("c_delete")).setEnabled(false);
      ((MenuItem)owner.gridForm.getFirstMenu().getComponent().findById("c_commit")).setEnabled(false);
    }
    else{
      ((MenuItem)owner.gridForm.getFirstMenu().getComponent().findById("c_select")).setEnabled(true);
      ((MenuItem)owner.gridForm.getFirstMenu().getComponent().findById("c_delete")).setEnabled(true);
      ((MenuItem)owner.gridForm.getFirstMenu().getComponent().findById("c_commit")).setEnabled(true);
    }
  }
  static void onCommand(String cmd,Object[] params)
  {
    // The tests are independent ifs, so an unknown command does nothing.
    if("select".equals(cmd))
      selectRecord();
    if("newRecord".equals(cmd))
      newRecord();
    if("delete".equals(cmd))
      deleteRecord();
    if("commit".equals(cmd))
      commitRecords();
    if("save".equals(cmd))
      saveRecord();
    if("insert".equals(cmd))
      insertRecord();
  }
  static void saveRecord()
  {
    String newRecord=owner.resultData.serializeRowValues();
    // Mode 1 (after newRecord) appends; mode 0 overwrites the record shown (the selected one, or
    // the last after a new record was appended); any other mode only refreshes.
    if(mode==1){
      String[] extended=new String[owner.records.length+1];
      System.arraycopy(owner.records, 0, extended, 0, owner.records.length);
      extended[owner.records.length]=newRecord;
      owner.records=extended;
      mode=0; //新增记录完毕
    }
    else
      if(mode==0){
        // With 3 records and selectedIndex -1, index 2 is replaced.
        owner.records[AppController.selectedIndex<0 ? owner.records.length-1 : AppController.selectedIndex]=newRecord;
      }
    owner.showPage(0);
    updateButtons();
  }
  static void insertRecord()
  {
    // The row is appended at the end, as a new-record save would do. Mode 4 makes a later save
    // only refresh the page.
    mode = 4;
    String newRecord = owner.resultData.serializeRowValues();
    String[] extended=new String[owner.records.length+1];
    System.arraycopy(owner.records,0,extended,0,owner.records.length);
    extended[owner.records.length]=newRecord;
    owner.records=extended;
    owner.showPage(0);
    updateButtons();
  }
  //选定载入点菜单
  static void selectRecord()
  {
    // Mode 0 makes the next save overwrite the shown record.
    mode=0;
    Component first=owner.gridForm.getFocusController().getFocused();
    if(first!=null && first instanceof ActionItem){
      first.activate();
    }
  }
  static void newRecord()
  {
    // "-1" shows the form with no record selected. Mode is set after it so the next save appends.
    owner.showFormResult("-1");
    mode=1;
  }
  //删除当前选中的记录
  static void deleteRecord()
  {
    mode=2;
    // Mode becomes 2 even when nothing is deleted.
    if(owner.records.length==0)
      return;
    ListView current=(ListView)owner.gridForm.findById("_container");
    int target=owner.computeAbsoluteIndex(current);
    if(target==-1 || target>=owner.records.length){
      return;
    }
    String[] remaining=new String[owner.records.length-1];
    // The shift works in place; for [a,b,c,d] and target 1 it gives [a,c,d,d], and the next copy
    // keeps the first three, [a,c,d].
    System.arraycopy(owner.records,target+1,owner.records,target,owner.records.length-target-1);
    System.arraycopy(owner.records,0,remaining,0,owner.records.length-1);
    owner.records=remaining;
    owner.showPage(0);
    updateButtons();
  }
  static void commitRecords()
  {
    if ("-1".equals(selectedValue))
    {
      owner.showPopup("出错!未定义提交动作");
      return;
    }
    mode=3; //提交记录,之后返回成功信息,更新记录数组显示
    String data="";
    System.out.println("========" + data);
    for(int a=0;a<owner.records.length;a++){
      // Each record is followed by ";", so ["x","y"] gives "x;y;" and no records give "".
      data+=owner.records[a]+";";
    }
    System.out.println(data);
    MessagePacket packet=new MessagePacket(14);
    packet.headFlag="C";
    packet.service="MENUEXT2";
    packet.functionId=selectedKey;
    packet.userName=owner.userId;
    packet.userPass="";
    packet.format=selectedValue; //将形成的数据, 提交给远程 API
    packet.data=data;
    // The connect state is set to the packet's own code, 14, before the request goes out.
    NetworkClient.connectState=14; //修改提交状态
    owner.sendRequest(packet);
  }
  static void onCommitResult(MessagePacket result)
  {
    String message="";
    // A trimmed head code of "60001" clears every record.
    if("60001".equals(result.headCode.trim())){ //如果提交数据成功返回, 删除所有数据
      message="成功:全部数据提交成功, 全部记录被清空!";
      owner.records=new String[0];
    }
    else{
      try{
        // Otherwise format holds how many leading records were accepted, and those are dropped; 5
        // records with "2" leave 3. A non-numeric or out-of-range value throws, so the records
        // stay and the exception's message is shown.
        int position=Integer.parseInt(result.format);
        String[] remaining=new String[owner.records.length-position];
        System.arraycopy(owner.records,position,remaining,0,remaining.length);
        owner.records=remaining;
        message=result.data;
      }
      catch(Exception e){
        message=e.getMessage();
      }
    }
    owner.showPage(0);
    updateButtons();
    ActionDispatcher.getCanvas().getNavigator().reset(); //重置顶层菜单
    owner.showPopup(message);
  }

  static String[] loadRecords(String key)
  {
    // The store left by an earlier load is closed before a new one is opened.
    ConfigStore.closeStore(recordStore); // a store left open by an earlier load is not opened twice
    recordStore = ConfigStore.openStore("col");

    Log.log(ownerClass == null ? (ownerClass = RecordCollector.loadClass("em")) : ownerClass, "load.....");

    String[] data=new String[0];
    // The HeadStore is created and loaded once, then reused.
    if(RecordCollector.store==null){
      RecordCollector.store=new HeadStore();
      RecordCollector.store.load();
    }
    RecordStringStore entry=RecordCollector.store.getEntry(key);
    if(entry==null){
      // An unknown key gives an empty array rather than null, so records.length stays usable.
      return data;
    }
    return entry.loadRecords();
  }
  static void storeRecords(String key,String[] data)
  {
    Log.log(ownerClass == null ? (ownerClass = RecordCollector.loadClass("em")) : ownerClass, "store.....");

    if(RecordCollector.store==null){
      RecordCollector.store=new HeadStore();
      RecordCollector.store.load();
    }
    RecordStringStore entry=RecordCollector.store.getEntry(key);
    if(entry==null){
      entry=new RecordStringStore();
      entry.name=key;
      // A new entry is registered under its key before storing, so the save includes it.
      RecordCollector.store.entries.put(key,entry);
    }
    try{
      entry.storeRecords(data);
      RecordCollector.store.store();
    }
    catch(RuntimeException e){
      owner.showPopup("出错:采集数据未能保存 "+e.getMessage());
    }
    finally{
      ConfigStore.closeStore(recordStore);
    }
  }
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // A missing class becomes NoClassDefFoundError, an Error rather than a checked exception.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
