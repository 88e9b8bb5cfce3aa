package unnamed;

import java.util.Vector;

 class MenuEntry
 {
    public String name="",alias="";
    public Vector options=new Vector();
    public Vector parameters=new Vector();
    public MenuEntry(){
    }
    public MenuEntry(String context){
      int pos=context.indexOf(':');
      name=context.substring(0,pos);
      String[] temp=TextUtil.splitByChar(name,'\u0001');
      if(temp.length>1){ //如果是参数传递的格式, temp [1]=value
        name=temp[0].trim();
        for(int a=1;a<temp.length-1;a=a+2){
          parameters.addElement(new KeyValue(temp[a],temp[a+1]));
        }
      }

      temp=TextUtil.splitByChar(name,'|'); //如果是更名的格式
      if(temp.length>1){
        name=temp[0].trim();
        alias=temp[1].trim(); //设置菜单的显示名称
      }

      temp=TextUtil.splitByChar(context.substring(pos+1),'\u0003');
      for(int a=0;a<temp.length;a++){
        if(temp[a].length()>2){
          FormField f=new FormField(temp[a]);
          options.addElement(f);
        }
      }
    }
    public static String parseName(String context){
      if(context==null)
        return "";
      int pos=context.indexOf(":");
      if(pos < 0 )
        return "";
      String prepareName=context.substring(0,pos);
      int pos2=prepareName.indexOf("|");
      if(pos2 > 0 )
        prepareName=prepareName.substring(0, pos2);

      String[] temp=TextUtil.splitByChar(prepareName,'\u0001');
      if(temp.length>=2){ //如果是参数传递的格式, temp[1]=value
        prepareName=temp[0];
      }

      return prepareName;
    }
    public String[] reorderOptions(boolean top,int optionIndex,String[] records){
      if(optionIndex>=options.size()){
        return records;
      }
      FormField a=null;
      for(int b=0;b<options.size();b++){
        a=(FormField)options.elementAt(b);
        if(b!=optionIndex){
          a.changed=false;
        }
      }
      a=(FormField)options.elementAt(optionIndex);

      a.changed=!a.changed; // 如果 changed 为 true, 降序, 否则升序

      Vector tr=new Vector();

      for(int b=0;b<records.length;b++){
        tr.addElement(new ColumnValue(optionIndex, a.extra1, records[b]));
      }

      //选择排序:
      Vector td=new Vector();
      int target;
      for(int b=tr.size()-1;b>=0;b--){
        target=indexOfLargest(tr);
        if(a.changed){
          td.addElement(tr.elementAt(target));
        }
        else{
          td.insertElementAt(tr.elementAt(target),0);
        }
        tr.removeElementAt(target);
      }
      String[] tr2=new String[records.length];
      for(int b=0;b<td.size();b++){
        tr2[b]=td.elementAt(b).toString();
      }

      return tr2;
    }
    int indexOfLargest(Vector tr){
      int target=0;
      ColumnValue reader=(ColumnValue)tr.elementAt(0);
      if(tr.size()==1){
        return 0;
      }
      for(int b=1;b<tr.size();b++){
        if(reader.isLessOrEqual((ColumnValue)tr.elementAt(b))){
          target=b;
          reader=(ColumnValue)tr.elementAt(b);
        }
      }
      return target;
    }
}
