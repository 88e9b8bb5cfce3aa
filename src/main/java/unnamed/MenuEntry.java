package unnamed;

import java.util.Vector;

 class MenuEntry
 {
    public String name="",alias="";
    public Vector options=new Vector();
    public Vector parameters=new Vector();
    public MenuEntry(){
    }
    public MenuEntry(String definition){
      int pos=definition.indexOf(':');
      name=definition.substring(0,pos);
      String[] parts=TextUtil.splitByChar(name,'\u0001');
      if(parts.length>1){ //如果是参数传递的格式, parts [1]=value
        name=parts[0].trim();
        for(int a=1;a<parts.length-1;a=a+2){
          parameters.addElement(new KeyValue(parts[a],parts[a+1]));
        }
      }

      parts=TextUtil.splitByChar(name,'|'); //如果是更名的格式
      if(parts.length>1){
        name=parts[0].trim();
        alias=parts[1].trim(); //设置菜单的显示名称
      }

      parts=TextUtil.splitByChar(definition.substring(pos+1),'\u0003');
      for(int a=0;a<parts.length;a++){
        if(parts[a].length()>2){
          FormField f=new FormField(parts[a]);
          options.addElement(f);
        }
      }
    }
    public static String parseName(String definition){
      if(definition==null)
        return "";
      int pos=definition.indexOf(":");
      if(pos < 0 )
        return "";
      String prepareName=definition.substring(0,pos);
      int pos2=prepareName.indexOf("|");
      if(pos2 > 0 )
        prepareName=prepareName.substring(0, pos2);

      String[] parts=TextUtil.splitByChar(prepareName,'\u0001');
      if(parts.length>=2){ //如果是参数传递的格式, parts[1]=value
        prepareName=parts[0];
      }

      return prepareName;
    }
    public String[] sortRecords(boolean top,int optionIndex,String[] records){
      if(optionIndex>=options.size()){
        return records;
      }
      FormField field=null;
      for(int b=0;b<options.size();b++){
        field=(FormField)options.elementAt(b);
        if(b!=optionIndex){
          field.descending=false;
        }
      }
      field=(FormField)options.elementAt(optionIndex);

      field.descending=!field.descending; // 如果 descending 为 true, 降序, 否则升序

      Vector rows=new Vector();

      for(int b=0;b<records.length;b++){
        rows.addElement(new ColumnValue(optionIndex, field.extra1, records[b]));
      }

      //选择排序:
      Vector sorted=new Vector();
      int target;
      for(int b=rows.size()-1;b>=0;b--){
        target=indexOfLargest(rows);
        if(field.descending){
          sorted.addElement(rows.elementAt(target));
        }
        else{
          sorted.insertElementAt(rows.elementAt(target),0);
        }
        rows.removeElementAt(target);
      }
      String[] result=new String[records.length];
      for(int b=0;b<sorted.size();b++){
        result[b]=sorted.elementAt(b).toString();
      }

      return result;
    }
    int indexOfLargest(Vector rows){
      int target=0;
      ColumnValue largest=(ColumnValue)rows.elementAt(0);
      if(rows.size()==1){
        return 0;
      }
      for(int b=1;b<rows.size();b++){
        if(largest.isLessOrEqual((ColumnValue)rows.elementAt(b))){
          target=b;
          largest=(ColumnValue)rows.elementAt(b);
        }
      }
      return target;
    }
}
