/*
 * Creates objects of classes named at runtime and drives them through reflection and the database
 * Repository. getDynamicClass loads a class by its fully qualified name and builds an instance,
 * returning a DynamicClass that pairs the Class with that instance. The repository methods then
 * open a Repository on dt's context and that instance, use Gson to parse JSON into the same class,
 * and run an add, update, add-or-update or delete. Other methods call public methods, read public
 * fields, write declared fields up the superclass chain, list declared field names and build blank
 * widgets from VIEW. Reflective failures are mostly printed and turned into null, empty or false
 * results instead of being thrown.
 */
package base.library.droidTool.dtlib;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
    Creates classes and objects by name and performs reflective and repository operations on them.
* */
public class Dynamic {
    /**
     * Supplies the Context (dt.c) that every Repository and widget here is built on.
     */
    private DroidTool dt;

    public Dynamic(DroidTool dt) { this.dt = dt; }

    /*Get a empty object related DynamicClass*/
    public DynamicClass getInstanceDynamicClass() { return new DynamicClass(); }

    /*Return Dynamic Class by String name*/
    public DynamicClass getDynamicClass(String classNameFQN, DynamicConstructor dc) {
        // When loading or construction fails, this object is still returned, with both fields left
        // null, so callers must check object before using it.
        DynamicClass dynamicClass = new DynamicClass();
        try {
            Class<?> clazz = Class.forName(classNameFQN);
            Object obj = null;

            // With a DynamicConstructor, its single value is passed to its constructor; without
            // one, clazz.newInstance() needs an accessible no-argument constructor.
            if(dc!=null)
                obj = dc.constructor.newInstance(dc.value);
            else
                obj = clazz.newInstance();

            dynamicClass.clazz = clazz;
            dynamicClass.object = obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return dynamicClass;
    }

    public Repository getRepository(DynamicClass dc) {
        // Each call creates a new Repository, with the instance as its model.
        return new Repository<>(dt.c, dc.object);
    }

    public Object[] repository(DynamicClass dc, String... clause) {
        // The same instance is both the repository's model and the object given to
        // getAllWithPreClause, and the clause strings are passed on unchanged.
        return new Repository<>(dt.c, dc.object).getAllWithPreClause(dc.object, clause);
    }

    /*Performs the given db operation with the object parsed from JSON; returns an error message or empty*/
    public String repository(String json, DynamicClass dynamicClass, dbOperation op, String[] excludeFields, Object... params) {

        // Stays empty on success; only add's result and caught exception messages are returned, so
        // update and delete outcomes are not reported.
        String responseErrorMsg="";
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            Object object = null;
            // With null or empty JSON, object stays null, and add and update then do nothing.
            if (!TextUtils.isEmpty(json)) {
                object = gson.fromJson(json, dynamicClass.clazz);
            }

            // The repository is built on dynamicClass.object, the template instance, while the
            // parsed object is the one written.
            Repository repository = new Repository<>(dt.c, dynamicClass.object);
            // Excluded fields are registered before the switch so that they apply to whichever
            // operation follows.
            if (excludeFields!=null)
                for(int i=0; i<excludeFields.length;i++)
                    repository.addExcludeFields(excludeFields[i]);

            switch (op) {
                case add:
                    if (object != null)
                        responseErrorMsg = repository.add(object);
                    break;

                case update:
                    if (object != null)
                        repository.update(object, params[0].toString(), new String[]{params[1].toString()});
                    break;

                case addOrUpdate:
                    // params[0] is a column name and params[1] its value, for example "code" and
                    // "A1"; a match count above zero updates the existing row, otherwise the
                    // object is added.
                    int count = repository.getCountAgainstField(params[0].toString(), params[1].toString());
                    if (count > 0) {
                        String pk = repository.getPrimaryKey();
                        // quotes are doubled so the value stays inside the SQL string literal
                        String id = repository.getFiledValue(pk, "int", "select " + pk
                                + " from " + repository.mTableName
                                + " where " + params[0].toString() + " = '" + params[1].toString().replace("'", "''") + "'");

                        // The row is updated by its primary key, which is looked up by the same
                        // field and value, e.g. where code = 'A''1' for the value A'1.
                        repository.update(object, pk + "=?", new String[]{id});
                    } else
                        responseErrorMsg = repository.add(object);
                    break;

                case delete:
                    // Only params[0] is passed to remove, with null as the second argument.
                    repository.remove(params[0].toString(), null);
                    break;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            responseErrorMsg = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            responseErrorMsg = e.getMessage();
        }
        return responseErrorMsg;
    }

    /**
     * Errors, including a null json string, are printed and swallowed; nothing reaches the
     * caller.
     */
    public void repository(String json, DynamicClass dynamicClass, String... excludeFields) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            gson.fromJson(json.toString(), dynamicClass.clazz);

            Repository repository = new Repository<>(dt.c, dynamicClass.object);
            if (excludeFields!=null && excludeFields.length > 0) {
                for (String ex : excludeFields)
                    repository.addExcludeFields(ex);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method is chosen by the argument's runtime class: Integer looks for an int parameter,
     * Long for a long parameter and anything else for a String parameter, so other types must be
     * Strings; a null argument calls nothing.
     */
    public void executeMethod(Object obj, String methodName, Object methodParam) {
        try {
            if (methodParam != null) {
                if (methodParam.getClass() == Integer.class) {
                    // getMethod finds only public methods, inherited ones included.
                    Method method = obj.getClass().getMethod(methodName, int.class);
                    method.invoke(obj, methodParam);
                } else if(methodParam.getClass() == Long.class) {
                    Method method = obj.getClass().getMethod(methodName, long.class);
                    method.invoke(obj, methodParam);
                }
                else {
                    Method method = obj.getClass().getMethod(methodName, String.class);
                    method.invoke(obj, methodParam);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    public Object executeMethod(Object obj, String methodName) {
        try {
            // A public no-argument method is looked up; null comes back both on a reflective
            // failure and from a void method, because invoke returns null for void.
            Method method = obj.getClass().getMethod(methodName);
            return method.invoke(obj);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }


    /*Return  Object field value, must be public*/
    public String getFieldValue(Object object, String fieldName) {
        try {
            // getField sees only public fields, inherited ones included; Objects.toString turns a
            // null value into "".
            return Objects.toString(object.getClass().getField(fieldName).get(object), "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // A missing or inaccessible field gives "", as a null value does above, which looks the
        // same as a field whose text is empty.
        return "";
    }


    /*Set Private field of object value, also searching superclasses*/
    public boolean setField(Object obj, String classFieldName, Object value) {
        Field field = null;
        try {
            // The object's own class is tried first; a field declared there wins over a field of
            // the same name in a superclass.
            field = obj.getClass().getDeclaredField(classFieldName);
        } catch (NoSuchFieldException e) {
        }

        // The search goes up one superclass at a time and ends at the first class declaring the
        // name, or after Object, when getSuperclass gives null.
        Class<?> myClass = obj.getClass().getSuperclass();

        while (field == null && myClass != null) {
            try {
                field = myClass.getDeclaredField(classFieldName);
            } catch (NoSuchFieldException e) {
                myClass = myClass.getSuperclass();
            }
        }

        if (field == null) {
            return false;
        }

        // This lets private and protected fields be written; a value of the wrong type makes
        // field.set throw IllegalArgumentException, which is not caught here.
        field.setAccessible(true);
        try {
            field.set(obj, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /*Names of declared fields; with a non-empty fieldType only those whose type name contains it*/
    public List<String> getFieldList(Object obj, String fieldType) {
        Class c = obj.getClass();
        // getDeclaredFields gives only this class's own fields, of any visibility and static ones
        // included, but none from superclasses.
        Field fields[] = c.getDeclaredFields();
        List<String> fieldNames = new ArrayList<String>();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            String type = field.getType().getName();
            // fieldType must not be null; an empty string selects every field.
            if (fieldType.isEmpty())
                fieldNames.add(name);
            else {
                // The match is a substring test on the full type name, so "String" matches
                // java.lang.String, and primitive fields have names such as "int".
                if (type.contains(fieldType))
                    fieldNames.add(name);
            }
        }
        return fieldNames;
    }

    public View getControls(VIEW view) {
        // Each call builds a new widget on dt.c; a null argument matches no case and returns null.
        return view == VIEW.EditText ? new EditText(dt.c) : view == VIEW.RadioButton ? new RadioButton(dt.c) : view == VIEW.Checkbox ? new CheckBox(dt.c) : view == VIEW.TextView ? new TextView(dt.c) : view == VIEW.RadioGroup ? new RadioGroup(dt.c) : view == VIEW.Linear ? new LinearLayout(dt.c) : view == VIEW.Image ? new ImageView(dt.c) : view == VIEW.Spinner ? new Spinner(dt.c) : null;
    }


    public enum VIEW {EditText, TextView, RadioButton, RadioGroup, Checkbox, Linear, Image, Spinner}

    public enum dbOperation {add, update, addOrUpdate, delete}

    public class DynamicClass {
        /**
         * The instance created by getDynamicClass; it is also the model every Repository here is
         * built on.
         */
        public Object object;
        public Class<?> clazz;
    }

    public class DynamicConstructor {
        /**
         * Called through newInstance with value as its one argument.
         */
        public Constructor<?> constructor;
        public Object value;
    }
}
