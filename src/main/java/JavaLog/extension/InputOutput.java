/*
 * Implements the engine's Prolog stream built-ins: current_input and current_output, create, open,
 * close, set_input and set_output, the get, peek and put predicates for chars, codes and bytes,
 * nl, read_term, write_term and the stream_property queries. Open streams live on two stacks, one
 * for input and one for output, and the top of each is the current stream; standard input and
 * output sit at the bottom from construction. Each predicate first resolves its Stream argument,
 * either a PlJavaObj wrapping a stream or an alias atom looked up on a stack. It then checks that
 * the stream is on its stack, its mode and type and its end-of-stream state, and hands the work to
 * the standard-stream helper or the PlStream one. Errors are printed as text to standard error and
 * the predicate fails instead of throwing. Modes, types and options are compared with ==, which
 * works because these values are interned strings or literals.
 */
package JavaLog.extension;

import JavaLog.PlAtom;
import JavaLog.PlBuiltIn;
import JavaLog.PlClause;
import JavaLog.PlEngine;
import JavaLog.PlException;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlList;
import JavaLog.PlNumber;
import JavaLog.PlObject;
import JavaLog.PlOp;
import JavaLog.PlOpTable;
import JavaLog.PlParser;
import JavaLog.PlStruct;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;
import JavaLog.PlVar;
import JavaLog.PlVarTable;
import JavaLog.extension.IO.PlBinaryInputStream;
import JavaLog.extension.IO.PlBinaryOutputStream;
import JavaLog.extension.IO.PlFileBInputStream;
import JavaLog.extension.IO.PlFileBOutputStream;
import JavaLog.extension.IO.PlFileTInputStream;
import JavaLog.extension.IO.PlFileTOutputStream;
import JavaLog.extension.IO.PlRemoteBInputStream;
import JavaLog.extension.IO.PlRemoteBOutputStream;
import JavaLog.extension.IO.PlRemoteTInputStream;
import JavaLog.extension.IO.PlRemoteTOutputStream;
import JavaLog.extension.IO.PlStream;
import JavaLog.extension.IO.PlTextInputStream;
import JavaLog.extension.IO.PlTextOutputStream;
import JavaLog.extension.IO.StandardErr;
import JavaLog.extension.IO.StandardIn;
import JavaLog.extension.IO.StandardOut;
import JavaLog.extension.IO.Stream;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.EmptyStackException;
import java.util.Stack;

public class InputOutput extends BuiltInExtensions
{
   /**
    * Open input streams, ordered from bottom to top by when they were opened or selected; the top
    * is what current_input reports, and the standard input object is pushed here first by the
    * constructor.
    */
   private Stack StackIn;
	/**
	 * Open output streams in the same order, with the top as current output; standard output is
	 * pushed first. Standard error is never pushed, so no alias or stream lookup here can find it.
	 */
	private Stack StackOut;
	private StandardIn stin;
	private StandardErr sterr;
	private StandardOut stout;
	/**
	 * Operator table that ignoreOps and quoted read to tell operator functors, and their types,
	 * from plain ones; the two read_term helpers parse with a fresh table of their own, not this
	 * one.
	 */
	private PlOpTable operators;
 //----------------------------------------------------------------------------
	//Constructor
	//----------------------------------------------------------------------------
	public InputOutput(PlEngine ple, PlBuiltIn plbi) 
   {
		// The standard streams are pushed before any open or create call, so every stream opened
		// later sits above them. close refuses anything that is not a PlStream, so these two stay
		// on their stacks for the life of this object, though set_input and set_output can bring
		// them back to the top.
		super(ple, plbi);
      this.StackIn = new Stack();
		this.StackOut = new Stack();
      this.stin = new StandardIn("stin",ple);
		this.stout = new StandardOut("stout",ple);
      this.sterr = new StandardErr("sterr");
      this.StackOut.push(stout);
		this.StackIn.push(stin);
      this.operators = new PlOpTable();
	} // InputOutput

//----------------------------------------------------------------------------
	//FINALIZACION DEL MODULO 
//----------------------------------------------------------------------------
   protected void finalize() throws Throwable 
   {
     
      this.operators = null;
      this.sterr = null;
      Stream s;
      PlStream pls;
      // Drains both stacks from top to bottom; any entry that is not the standard stream of that
      // stack is cast to PlStream and closed, while the standard ones are just dropped.
      while ( ! StackIn.empty() ) 
      {
         s = (Stream)this.StackIn.pop();
         if ( s instanceof StandardIn )
         {
         	s = null;   //No interesa cerrarlo    
         }
         else
         {
         	pls = (PlStream)s;
            pls.Close();    //Cierro el stream    
         } 
      } 
      while ( ! StackOut.empty() )
      {
         s = (Stream)this.StackOut.pop();
         if ( s instanceof StandardOut )
         {
         	s = null;   //No interesa cerrarlo    
         }
         else
         {
         	pls = (PlStream)s;
            pls.Close();    //Cierro el stream    
         } 
      }
   
   } // finalize 

//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado current_input(Stream)
//----------------------------------------------------------------------------
   public boolean currentInput(PlObject plo)
   {
      // peek reads the top without removing it, so the current input stays selected; the stream is
      // wrapped in a new PlJavaObj and unified with the argument, so an unbound argument receives
      // the stream and a bound one succeeds only if unify accepts that wrapper. An empty stack
      // becomes a printed message and a failure.
      try
      {
      	Stream staux = (Stream) this.StackIn.peek();
         PlJavaObj pjo = new PlJavaObj(staux);
      	return pjo.unify(plo);
      }
      catch(EmptyStackException e)
      {
         StandardErr.println("No hay streams de entrada abiertos");
      	return false;
      }
   } // currentInput 
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado current_output(Stream)
//----------------------------------------------------------------------------
   public boolean currentOutput(PlObject plo)
   {
      try
      {
      	// Same steps as currentInput, but over the output stack, so the argument is unified with
      	// the current output stream.
      	Stream staux = (Stream) this.StackOut.peek();
         PlJavaObj pjo = new PlJavaObj(staux);
      	return pjo.unify(plo);
      }
      catch(EmptyStackException e)
      {
         StandardErr.println("No hay streams de salida abiertos");
      	return false;
      }
   } // currentOutput
//----------------------------------------------------------------------------
	//Predicado create(SourceSink,Mode,Stream,Type)
//----------------------------------------------------------------------------
public boolean create(PlObject SourceSink,PlObject Mode,PlObject Stream,PlObject Type)
{
	// Interned, as the modes and types are compared by identity; an atom that arrived serialized
	// holds a copy of its name.
	String mode = Mode.toString().intern();
   String type = Type.toString().intern();
   // SourceSink must be a PlUVar bound to an atom, and the atom's name becomes the file name; a
   // variable or any non-atom fails with the existence_error message before mode or type are
   // looked at.
   PlUVar variable = (PlUVar)SourceSink;
   if ( ! (variable.contents() instanceof PlAtom) )
	{
		StandardErr.println("existence_error(source_sink,Source_Sink)");
		return false;
	}
	PlAtom atomo = (PlAtom)variable.contents();
	String sourcesink = atomo.name();
   PlStream pls = null;
   // Mode and type are both validated before any file is touched, so a bad argument never creates
   // or opens anything.
   if( mode != "input" && mode != "output" )
   {
      StandardErr.println("domain_error(io_mode,Mode)");
		return false;
   }
   if( type != "binary" && type != "text" )
   {
      
      StandardErr.println("domain_error(type,Type)");
		return false;
   }
   // The file name is checked against the aliases of every open stream, input and output alike,
   // and a match is refused before any file work.
   if(UsedAlias(sourcesink))
   {
      StandardErr.println("permission_error(open,source_sink,alias(alias))");
		return false;
   }
   // create only builds local file streams, never remote ones, and passes true as the second
   // constructor argument. Any IOException from a constructor is swallowed and leaves pls null.
   if(mode == "input")
   {
      if(type == "binary")
      {
         try 
         {
            pls = new PlFileBInputStream(sourcesink,true);
         }
         catch (IOException j)
         {
            //Siempre crea el archivo inputstream
         }
      }
      else
      {
         try 
         {
            pls = new PlFileTInputStream(sourcesink,true);
         }
         catch (IOException j)
         {
            //Siempre crea el archivo inputstream
         }
      }
   }
   if(mode == "output")
   {
      if(type == "binary")
      {
         try
         {
            pls = new PlFileBOutputStream(sourcesink,true);
         }
         catch (IOException j)
         {
            //Si el archivo ya existe tiro error
         }        
      }
      else
      {
         try
         {
            pls = new PlFileTOutputStream(sourcesink,true);
         }
         catch (IOException j)
         {
            //Si el archivo ya existe tiro error
         }        
      } 
   }
   // A null pls stands for every constructor failure, whatever its cause; all of them get this one
   // message.
   if( pls == null )
   {
      StandardErr.println("El archivo con ese nombre ya existe.");
      return false;
   }
   // The new stream goes on top of its stack, so it becomes the current input or output at once,
   // and it is then unified with Stream wrapped in a PlJavaObj.
   if( mode == "input") StackIn.push(pls);
   else StackOut.push(pls);
   PlJavaObj pjo = new PlJavaObj(pls);    //creo un nuevo PlJavaObj con el stream
   return pjo.unify(Stream);               //unifico con el stream 
}
//----------------------------------------------------------------------------
	//Predicado open(SourceSink,Mode,Stream)
//----------------------------------------------------------------------------
public boolean open(PlObject SourceSink,PlObject Mode,PlObject Stream)
{
	String mode = Mode.toString().intern();
   // open/3 always makes text streams; only the mode is read from Prolog, and SourceSink must
   // again be bound to an atom.
   PlUVar variable = (PlUVar)SourceSink;
   if ( ! (variable.contents() instanceof PlAtom) )
	{
		StandardErr.println("existence_error(source_sink,Source_Sink)");
		return false;
	}
	PlAtom atomo = (PlAtom)variable.contents();
	String sourcesink = atomo.name();
   PlStream pls = null;
   if( mode != "input" && mode != "output" )
   {
      StandardErr.println("domain_error(io_mode,Mode)");
		return false;
   }
   // As in create, a source name equal to the alias of any open stream is refused.
   if(UsedAlias(sourcesink))
   {
      StandardErr.println("permission_error(open,source_sink,alias(alias))");
		return false;
   }
   // Tries the name as a URL first. MalformedURLException, a subclass of IOException, is caught
   // first, and only that case falls back to a local file of the same name; a well-formed URL
   // whose stream cannot be built leaves pls null without trying a file. For example 'data.txt' is
   // no URL, so it ends in PlFileTInputStream('data.txt').
   if(mode == "input")
   {
      try
      {
         pls = new PlRemoteTInputStream(sourcesink);
      }
      catch (MalformedURLException e)
      { 
         try
         {
            pls = new PlFileTInputStream(sourcesink);
         }
         catch (IOException j)
         {
         }        
      }
      catch (IOException e1)
      {
      }
   }
   // Output follows the same remote-then-file route with the text output classes.
   if(mode == "output")
   {
      try
      {
         pls = new PlRemoteTOutputStream(sourcesink);
      }
      catch (MalformedURLException e)
      { 
         try
         {
            pls = new PlFileTOutputStream(sourcesink);
         }
         catch (IOException j)
         {
         }        
      }
      catch (IOException e1)
      {
      }
   }
   // Every failed attempt, remote or file, ends here with the same existence_error message.
   if( pls == null )
   {
      StandardErr.println("existence_error(source_sink,Source_Sink)");
		return false;
   }
   // As in create, the new stream becomes current at once by going on top of its stack.
   if( mode == "input") StackIn.push(pls);
   else StackOut.push(pls);
   PlJavaObj pjo = new PlJavaObj(pls);
   return pjo.unify(Stream);
}
//----------------------------------------------------------------------------
	//Predicado open(SourceSink,Mode,Stream,Options)
//----------------------------------------------------------------------------
public boolean openOp(PlObject SourceSink,PlObject Mode,PlObject Stream,PlObject List)
{
   // Options must be a PlUVar bound to a list of exactly four elements, read by position as type,
   // reposition, alias and eof_action, for example [text,false,in1,eof_code]. A list of three or
   // five elements fails with the partial-list message.
   PlUVar variable = (PlUVar)List;
   if( ! (variable.contents() instanceof PlList) )
   {
      StandardErr.println("type_error(list,Options)");
		return false;
   }
   PlList list = (PlList)variable.contents();
   int count = list.length();
   if(count != 4) 
   {
      StandardErr.println("instantation_error(partial list)");
      return false;
   }
   PlObject element;
   // Every option must be bound; this runs before any other check, so nothing is opened when one
   // of them is still a variable.
   for(int i=0;i<4;i++)
   {
      // A bound variable stands for its value.
      element = fixArg(list.nth0(i));
      if(element instanceof PlVar)
      {
         StandardErr.println("instantation_error(var in list)");
         return false; 
      }
   }
   String mode = Mode.toString().intern();
   PlUVar source = (PlUVar)SourceSink;
   if ( ! (source.contents() instanceof PlAtom) )
	{
		StandardErr.println("existence_error(source_sink,Source_Sink)");
		return false;
	}
	PlAtom atomo = (PlAtom)source.contents();
	String sourcesink = atomo.name();
   // Values are taken by position through toString, not by the functor of each element. Type,
   // reposition and eof_action are interned for the == tests below; the alias is compared with
   // equals in SearchAlias, so it is left as it is.
   element = list.nth0(0);
   String type = element.toString().intern();
   element = list.nth0(1);
   String reposition = element.toString().intern();
   element = list.nth0(2);
   String alias = element.toString();
   element = list.nth0(3);
   String eof_action = element.toString().intern();
   PlStream pls = null;
   // Mode, type, reposition and eof_action are each limited to their listed atoms; anything else
   // fails with a domain_error message before any stream is built.
   if( mode != "input" && mode != "output" )
   {
      StandardErr.println("domain_error(io_mode,Mode)");
		return false;
   }
   if(type != "text" && type != "binary")
   {
      StandardErr.println("domain_error(stream options,Type)");
		return false;
   }
   if(reposition != "true" && reposition != "false")
   {
      StandardErr.println("domain_error(stream options,Reposition)");
		return false;
   }
   if(eof_action !="error" && eof_action != "eof_code" && eof_action != "reset")
   {
      StandardErr.println("domain_error(stream options,EofAction)");
		return false;
   }
   // At most one of the four blocks runs, since mode and type each have exactly two accepted
   // values by now. Each tries a remote stream first and falls back to a file only on
   // MalformedURLException.
   if(mode == "input" && type == "text")
   {
      try
      {
         pls = new PlRemoteTInputStream(sourcesink);
      }
      catch (MalformedURLException e)
      { 
         try
         {
            pls = new PlFileTInputStream(sourcesink);
         }
         catch (IOException j)
         {
         }        
      }
      catch (IOException e1)
      {
      }
   }
   if(mode == "input" && type == "binary")
   {
      try
      {
         pls = new PlRemoteBInputStream(sourcesink);
      }
      catch (MalformedURLException e)
      { 
         try
         {
            pls = new PlFileBInputStream(sourcesink);
         }
         catch (IOException j)
         {
         }        
      }
      catch (IOException e1)
      {
      }
   }
   if(mode == "output" && type == "text")
   {
      try
      {
         pls = new PlRemoteTOutputStream(sourcesink);
      }
      catch (MalformedURLException e)
      { 
         try
         {
            pls = new PlFileTOutputStream(sourcesink);
         }
         catch (IOException j)
         {
         }        
      }
      catch (IOException e1)
      {
      }
   }
   if(mode == "output" && type == "binary")
   {
      try
      {
         pls = new PlRemoteBOutputStream(sourcesink);
      }
      catch (MalformedURLException e)
      { 
         try
         {
            pls = new PlFileBOutputStream(sourcesink);
         }
         catch (IOException j)
         {
         }        
      }
      catch (IOException e1)
      {
      }
   }
   if( pls == null ) 
   {
      StandardErr.println("existence_error(source_sink,Source_Sink)");
		return false;    
   }
   // The alias is checked only after the stream has been built, against the streams already on
   // both stacks; when it is taken the new stream is not pushed and the call fails.
   boolean baux = UsedAlias(alias);
   if(baux)
   {
      StandardErr.println("permission_error(open,source_sink,alias(alias))");
		return false;
   }
   // A stream that reports reposition "false" cannot be opened with reposition true; asking for
   // false on a stream that allows it passes, and false is what gets stored.
   if(pls.GetReposition()=="false" && reposition=="true")
   {
      StandardErr.println("permission_error(open,source_sink,reposition(true))");
		return false;
   }
   // Options are set before the push, so an alias lookup through ObtainStream finds the stream
   // under its new alias as soon as it is on the stack.
   pls.SetAlias(alias);
   pls.SetReposition(reposition);
   pls.SetEofAction(eof_action);
   if( mode == "input") StackIn.push(pls);
   else StackOut.push(pls);
   PlJavaObj pjo = new PlJavaObj(pls);
   // Unlike open/3 and create, unification runs from the Stream side toward the new PlJavaObj.
   return Stream.unify(pjo);
}

//----------------------------------------------------------------------------
	//Predicado set_input(Stream)
//----------------------------------------------------------------------------
   public boolean setInput(PlObject Stream1)
   {
      // An alias here is searched only on the input stack; a PlJavaObj resolves to whatever stream
      // it wraps.
      Stream st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      // Checks run in a fixed order: unresolved stream gives domain_error, a stream not on its
      // stack gives existence_error, and an output stream gives permission_error.
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "output")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      // Removing the stream and pushing it again moves it to the top, making it current while the
      // others keep their order; for stack [stin, A, B], set_input(A) leaves [stin, B, A].
      st = ObtainAndRemoveStream(st, StackIn);
      StackIn.push(st);
      return true;
   } // setInput
//----------------------------------------------------------------------------
	//Predicado set_output(Stream)
//----------------------------------------------------------------------------
   public boolean setOutput(PlObject Stream1)
   {
      // Mirror of setInput over the output stack; an alias is searched only among output streams.
      Stream st = GetStreamOut(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      // An input-mode stream is refused; the printed message text is the same one setInput uses.
      if(st.StreamPropertiesMode() == "input")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      st = ObtainAndRemoveStream(st, StackOut);
      StackOut.push(st);
      return true;
   } // setOutput
//----------------------------------------------------------------------------
	//Predicado at_end_of_stream(Stream)
//----------------------------------------------------------------------------
   public boolean atEndOfStream(PlObject Stream)
   {
      // An alias is looked for on the input stack first, then on the output stack. Standard
      // streams are refused, since only a PlStream can report its end-of-stream state.
      Stream str = GetStreamIn(Stream);
      if(str==null) str = GetStreamOut(Stream);
      if(str==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      if( ! (str instanceof PlStream) )
	   {
		   StandardErr.println("No se implementa este método para la entrada-salida estándar.");
		   return false;
	   }
      PlStream st = (PlStream)str;
      String End = new String();
      try
      {
         End = st.StreamPropertiesEndOfStream();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      // Succeeds only when the stream reports "at" or "past"; any other value, or an IOException
      // while reading the property, fails.
      if(End != "at" && End != "past")
	   {
		   return false;
	   }
      return true;
   } // atEndOfStream
//----------------------------------------------------------------------------
	//Predicado close(Stream,Options)
//----------------------------------------------------------------------------
   public boolean close(PlObject Stream,PlObject force)
   {
      // The stream is resolved as in atEndOfStream, and standard streams are refused, so standard
      // input and output can never be closed here.
      Stream str = GetStreamIn(Stream);
      if( str == null ) str = GetStreamOut(Stream);
      if(str==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      if( ! (str instanceof PlStream) )
	   {
		   StandardErr.println("No se implementa este método para la entrada-salida estándar.");
		   return false;
	   }
      PlStream st = (PlStream)str;
      // The second argument must be bound to the atom true or false; anything else, including an
      // unbound variable, fails with the type_error message before the stream is touched.
      PlUVar variable = (PlUVar)force;
	   if ( ! (variable.contents() instanceof PlAtom) )
	   {
		   StandardErr.println("type_error(force,Options)");
		   return false;
	   }
	   PlAtom atomo = (PlAtom)variable.contents();
	   String cond = atomo.name().intern();
      if(cond != "false" && cond != "true")
      {
         StandardErr.println("type_error(force,Options)");
         return false;
      } 
      // With false, an IOException from Close fails the call and leaves the stream on its stack.
      // With true the error is ignored and the stream is still removed.
      try
      {
         st.Close();    
      }
      catch (IOException e)
      {
         if(cond == "false")
         {
            StandardErr.println("Error al cerrar el stream");
            return false;
         }
      }
      // Removal picks the stack by mode. A stream that is not on that stack leaves both stacks as
      // they were, and close still succeeds.
      if(st.StreamPropertiesMode() == "input") //Posiblemente cambiar a Stream en algun momento
      {
         st = (PlStream) ObtainAndRemoveStream(st, StackIn);
      }
      else
	   {
		   st = (PlStream) ObtainAndRemoveStream(st, StackOut);
      }
      return true;
   } // close
//----------------------------------------------------------------------------
	//Predicado get_char(Stream,Char)
   //Prueba 1: obtener de la entrada st .
   //Prueba 2: obtener de la entrada stin .
//----------------------------------------------------------------------------
   public boolean getChar(PlObject Stream1,PlObject Char)
   {
      // Checks run in the order domain, existence, permission, as in setInput; then standard input
      // and PlStream go to separate helpers.
      Stream st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "output")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      if(st instanceof StandardIn)
	   {
		   return getCharStandard(st,Char);
	   }
	   return getCharPlStream(st,Char);
	} // getChar
//----------------------------------------------------------------------------
   //Pruebas auxiliares funcion getChar
//----------------------------------------------------------------------------
	public boolean getCharStandard(Stream stream,PlObject Char)
	{
		char flag = (char)65535; //Me aseguro de su existencia.
		StandardIn st = (StandardIn)stream;
      char baux = st.getChar();
      if(baux == flag)
      {
         return false;
      }
      Character caux = new Character(baux);
		PlAtom atom = new PlAtom (caux.toString());
		return atom.unify(Char );
	} // getCharStandard
//----------------------------------------------------------------------------
	public boolean getCharPlStream(Stream st,PlObject Char)
	{
		// Only text streams are read. Reading past the end is refused only when eof_action is
		// error; with eof_code or reset the call goes on to GetChar, and an IOException from there
		// fails with a message.
		PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "binary")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      // The cast assumes every text-typed input PlStream is a PlTextInputStream.
      PlTextInputStream pls = (PlTextInputStream) stream;
		char caux;
      try
      {
         caux = pls.GetChar();   
      }
      catch (IOException e)
      {
         StandardErr.println("Error al leer del archivo / Fin del archivo");
         return false;
      }
      Character character = new Character(caux);
		PlAtom atom = new PlAtom (character.toString());
		return atom.unify(Char);
	} // getCharPlStream
//----------------------------------------------------------------------------
   
//----------------------------------------------------------------------------
	//Predicado get_code(Stream,Code)
//----------------------------------------------------------------------------
   public boolean getCode(PlObject Stream1,PlObject Code)
   {
      // Same checks and dispatch as getChar, but the result is unified as an integer code instead
      // of an atom.
      Stream st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "output")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      if(st instanceof StandardIn)
	   {
		   return getCodeStandard(st,Code);
	   }
	   return getCodePlStream(st,Code);
   } // getCode
//----------------------------------------------------------------------------
   //Pruebas auxiliares predicado getCode
//----------------------------------------------------------------------------
   public boolean getCodeStandard(Stream stream,PlObject Code)
	{
		// The int code is compared with a char, which widens to 65535, so only a code of exactly
		// 65535 fails; 97, for example, is unified as the integer 97.
		char flag = (char)65535; //Me aseguro de su existencia.
		StandardIn st = (StandardIn)stream;
      int caux = st.getCode();
      if( caux == flag ) return false;
		PlInt entero = new PlInt(caux);
		return entero.unify(Code);
	} // getCodeStandard
//----------------------------------------------------------------------------
   public boolean getCodePlStream(Stream st,PlObject Code)
   {
      // Same type and end-of-stream checks as getCharPlStream; GetCode's int is unified as a PlInt
      // unchanged.
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "binary")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      PlTextInputStream pls = (PlTextInputStream) stream;
		int caux;
      try
      {
         caux = pls.GetCode();   
      }
      catch (IOException e)
      {
         StandardErr.println("Error al leer del archivo / Fin del archivo");
         return false;
      }
		PlInt entero = new PlInt(caux);
		return entero.unify(Code);
   } // getCodePlStream
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado get_byte(Stream,Byte)
//----------------------------------------------------------------------------
public boolean getByte(PlObject Stream1,PlObject Byte)
{
   // Same checks and dispatch as getChar; byte reads go to StandardIn or to a binary PlStream.
   Stream st = GetStreamIn(Stream1);
   if(st==null)
	{
		StandardErr.println("domain_error(stream,Stream)");
		return false;
	}
   boolean open = OpenStream(st);
   if(!open)
   {
      StandardErr.println("existence_error(stream, Stream)");
		return false;
   }
   if(st.StreamPropertiesMode() == "output")
   {
      StandardErr.println("permission_error(input, stream, Stream)");
		return false;
   }
   if(st instanceof StandardIn)
	{
		return getByteStandard(st,Byte);
	}
	return getBytePlStream(st,Byte);
} // getByte
//----------------------------------------------------------------------------
   public boolean getByteStandard(Stream stream,PlObject Byte)
	{
		// Any Exception from StandardIn.getByte, not only an IOException, ends in the not-a-byte
		// message and a failure.
		StandardIn st = (StandardIn)stream;
      byte caux;
      try
      {
         caux = st.getByte();    
      }
      catch (Exception e)
      {
         StandardErr.println("El dato ingresado no es un byte");
         return false;
      }
		// Java bytes are signed, so the PlInt falls in -128..127; a byte with all eight bits set
		// arrives as -1.
		PlInt entero = new PlInt(caux);
		return entero.unify(Byte);
	} // getByteStandard
//----------------------------------------------------------------------------
   public boolean getBytePlStream(Stream st,PlObject Byte)
   {
      // Only binary streams may be read here, so a text stream is refused. Past-end handling
      // matches the text helpers.
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "text")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      // The cast assumes every binary input PlStream is a PlBinaryInputStream.
      PlBinaryInputStream pls = (PlBinaryInputStream) stream;
		byte caux;
      try
      {
         caux = pls.GetByte();   
      }
      catch (IOException e)
      {
         StandardErr.println("Error al leer del archivo / Fin del archivo");
         return false;
      }
		PlInt entero = new PlInt(caux);
		return entero.unify(Byte);
   } // getBytePlStream
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado peek_char(Stream,Char)
//----------------------------------------------------------------------------
public boolean peekChar(PlObject Stream1,PlObject Char)
{
   // Unlike getChar, standard input is refused before the open check, because peeking needs a
   // PlStream.
   Stream st = GetStreamIn(Stream1);
   if(st==null)
	{
		StandardErr.println("domain_error(stream,Stream)");
		return false;
	}
   if(! (st instanceof PlStream) )
	{
		StandardErr.println("No se implementa este método para la entrada estándar.");
		return false;
	}
   boolean open = OpenStream(st);
   if(!open)
   {
      StandardErr.println("existence_error(stream, Stream)");
		return false;
   }
   if(st.StreamPropertiesMode() == "output")
   {
      StandardErr.println("permission_error(input, stream, Stream)");
		return false;
   }
   PlStream stream = (PlStream)st;
   if(stream.StreamPropertiesType() == "binary")
   {
      StandardErr.println("permission_error(input, binary_stream, Stream)");
		return false;
   }
   String end = new String();
   String eof = new String();
   try
   {
      end = stream.StreamPropertiesEndOfStream();
      eof = stream.StreamPropertiesEofAction();    
   }
   catch (IOException e)
   {
      StandardErr.println("Error en las propiedades del archivo");
      return false;
   }
   if(end=="past" && eof=="error")
   {
      StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
      return false;
   }
   // The cast assumes every text-typed input PlStream is a PlTextInputStream.
   PlTextInputStream pls = (PlTextInputStream) stream;
	char caux;
   try
   {
      caux = pls.PeekChar();   
   }
   catch (IOException e)
   {
      StandardErr.println("Error al leer del archivo / Fin del archivo");
      return false;
   }
   char flag = (char)65535;
   if(caux == flag)
   {
      StandardErr.println("No se puede realizar este método en este stream");
      return false;
   }
   Character character = new Character(caux);
	PlAtom atom = new PlAtom (character.toString());
	return atom.unify(Char);
} // peekChar
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado peek_code(Stream,Code)
//----------------------------------------------------------------------------
   public boolean peekCode(PlObject Stream1,PlObject Code)
   {
      // Same checks as peekChar: standard input is refused, the stream must be open, input-mode
      // and text-typed, and not past its end with eof_action error.
      Stream st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      if(! (st instanceof PlStream) )
	   {
		   StandardErr.println("No se implementa este método para la entrada estándar.");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "output")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "binary")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      PlTextInputStream pls = (PlTextInputStream) stream;
	   int caux;
      try
      {
         caux = pls.PeekCode();   
      }
      catch (IOException e)
      {
         StandardErr.println("Error al leer del archivo / Fin del archivo");
         return false;
      }
      // The int code is compared with the widened char 65535, which marks a stream that cannot
      // peek.
      char flag = (char)65535;
      if(caux == flag)
      {
         StandardErr.println("No se puede realizar este método en este stream");
         return false;
      }
      PlInt entero = new PlInt(caux);
	   return entero.unify(Code);
   } // peekCode
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado peek_byte(Stream,Byte)
//----------------------------------------------------------------------------
public boolean peekByte(PlObject Stream1,PlObject Byte)
{
   // Same checks as peekChar, except that only binary streams pass the type test.
   Stream st = GetStreamIn(Stream1);
   if(st==null)
	{
		StandardErr.println("domain_error(stream,Stream)");
		return false;
	}
   if(! (st instanceof PlStream) )
	{
		StandardErr.println("No se implementa este método para la entrada estándar.");
		return false;
	}
   boolean open = OpenStream(st);
   if(!open)
   {
      StandardErr.println("existence_error(stream, Stream)");
		return false;
   }
   if(st.StreamPropertiesMode() == "output")
   {
      StandardErr.println("permission_error(input, stream, Stream)");
		return false;
   }
   PlStream stream = (PlStream)st;
   if(stream.StreamPropertiesType() == "text")
   {
      StandardErr.println("permission_error(input, binary_stream, Stream)");
		return false;
   }
   String end = new String();
   String eof = new String();
   try
   {
      end = stream.StreamPropertiesEndOfStream();
      eof = stream.StreamPropertiesEofAction();    
   }
   catch (IOException e)
   {
      StandardErr.println("Error en las propiedades del archivo");
      return false;
   }
   if(end=="past" && eof=="error")
   {
      StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
      return false;
   }
   PlBinaryInputStream pls = (PlBinaryInputStream) stream;
	byte caux;
   try
   {
      caux = pls.PeekByte();   
   }
   catch (IOException e)
   {
      StandardErr.println("Error al leer del archivo / Fin del archivo");
      return false;
   }
   char flag = (char)65535;
   // (byte)65535 keeps only the low eight bits 0xFF, which is -1. Only a remote stream, which cannot
   // peek, answers that marker; a byte 0xFF peeked from a file is -1 like any other.
   if(caux == (byte)flag && stream instanceof PlRemoteBInputStream)
   {
      StandardErr.println("No se puede realizar este método en este stream");
      return false;
   }
   // The peeked signed byte is unified as a PlInt in -128..127.
   PlInt entero = new PlInt(caux);
	return entero.unify(Byte);
}
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado put_char(Stream,Char)
//----------------------------------------------------------------------------
   public boolean putChar(PlObject Stream1,PlObject Char)
   {
      // An alias is searched on the output stack, and an input-mode stream is refused; then
      // standard output and PlStream take separate helpers.
      Stream st = GetStreamOut(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "input")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      if(st instanceof StandardOut)
	   {
		   return putCharStandard(st,Char);
	   }
	   return putCharPlStream(st,Char);
   } //putChar
//----------------------------------------------------------------------------
   public boolean putCharStandard(Stream stream,PlObject Char)
	{
		// Char must be bound to an atom of exactly one character; 'ab' or the empty atom fails
		// with type_error, and getChars copies that single character out.
		StandardOut st = (StandardOut)stream;
      PlUVar variable = (PlUVar)Char;
		PlAtom atomo = (PlAtom)variable.contents();
		String cond = atomo.name();
      if(cond.length() != 1)
      {
         StandardErr.println("type_error(character,Char)");
         return false;
      }
      char[] charArray = new char[1];
      cond.getChars(0,1,charArray,0);
		st.putChar(charArray[0]);
      return true;
	} //putCharStandard
//----------------------------------------------------------------------------
	public boolean putCharPlStream(Stream st,PlObject Char)
	{
		// Writes need a text stream. The end-of-stream and eof_action test used for reads is
		// applied to this output stream as well, before anything is written.
		PlStream stream = (PlStream)st;
		if(stream.StreamPropertiesType() == "binary")
		{
		   StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
		}
		String end = new String();
		String eof = new String();
		try
		{
		   end = stream.StreamPropertiesEndOfStream();
		   eof = stream.StreamPropertiesEofAction();    
		}
		catch (IOException e)
		{
		   StandardErr.println("Error en las propiedades del archivo");
		   return false;
		}
		if(end=="past" && eof=="error")
		{
		   StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
		   return false;
		}
		// The cast assumes every text-typed output PlStream is a PlTextOutputStream; the
		// one-character rule is the same as in putCharStandard.
		PlTextOutputStream pls = (PlTextOutputStream) stream;
		PlUVar variable = (PlUVar)Char;
		PlAtom atomo = (PlAtom)variable.contents();
		String cond = atomo.name();
		if(cond.length() != 1)
		{
		   StandardErr.println("type_error(character,Char)");
		   return false;
		}
		char[] charArray = new char[1];
		cond.getChars(0,1,charArray,0);
		try
      {
         pls.PutChar(charArray[0]);    
         return true;
      }
      catch (IOException e)
      {
         StandardErr.println("Error al escribir en el  archivo ");
         return false;
      }
	} //putCharPlStream
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado put_code(Stream,Code)
//----------------------------------------------------------------------------
public boolean putCode(PlObject Stream1,PlObject Code)
{
   // Same stream checks and dispatch as putChar.
   Stream st = GetStreamOut(Stream1);
   if(st==null)
	{
		StandardErr.println("domain_error(stream,Stream)");
		return false;
	}
   boolean open = OpenStream(st);
   if(!open)
   {
      StandardErr.println("existence_error(stream, Stream)");
		return false;
   }
   if(st.StreamPropertiesMode() == "input")
   {
      StandardErr.println("permission_error(input, stream, Stream)");
		return false;
   }
   if(st instanceof StandardOut)
	{
		return putCodeStandard(st,Code);
	}
	return putCodePlStream(st,Code);
} //putCode
//----------------------------------------------------------------------------
   public boolean putCodeStandard(Stream stream,PlObject Code)
	{
		StandardOut st = (StandardOut)stream;
      // Code must be bound to a PlInt; its int value is written as it is, since no range is
      // checked here.
      PlUVar variable = (PlUVar)Code;
      if(!(variable.contents() instanceof PlInt))
      {
         StandardErr.println("type_error(integer,Code)");
         return false;
      }
		PlInt number = (PlInt)variable.contents();
		int integer = number.intValue();
		st.putCode(integer);
      return true;
	} //putCodeStandard
//----------------------------------------------------------------------------
   public boolean putCodePlStream(Stream st,PlObject Code)
   {
      // Same text and end-of-stream checks as putCharPlStream, then the integer code is passed to
      // PutCode.
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "binary")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      PlTextOutputStream pls = (PlTextOutputStream) stream;
		PlUVar variable = (PlUVar)Code;
      if(!(variable.contents() instanceof PlInt))
      {
         StandardErr.println("type_error(integer,Code)");
         return false;
      }
		PlInt number = (PlInt)variable.contents();
		int integer = number.intValue();
      try
      {
         pls.PutCode(integer);    
         return true;
      }
      catch (IOException e)
      {
         StandardErr.println("Error al escribir en el  archivo ");
         return false;
      }
   } //putCodePlStream
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado put_byte(Stream,Byte)
//----------------------------------------------------------------------------
   public boolean putByte(PlObject Stream1,PlObject Byte)
   {
      // Same stream checks and dispatch as putChar, with bytes going to StandardOut or to a binary
      // PlStream.
      Stream st = GetStreamOut(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "input")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      if(st instanceof StandardOut)
	   {
		   return putByteStandard(st,Byte);
	   }
	   return putBytePlStream(st,Byte);
   } //putByte
//----------------------------------------------------------------------------
   public boolean putByteStandard(Stream stream,PlObject Byte)
	{
		// Narrowing the int to a byte keeps its low eight bits, so 300 is written as 44 and 255 as
		// -1.
		StandardOut st = (StandardOut)stream;
      PlUVar variable = (PlUVar)Byte;
      if(!(variable.contents() instanceof PlInt))
      {
         StandardErr.println("type_error(byte,Byte)");
         return false;
      }
		PlInt number = (PlInt)variable.contents();
		byte bit = (byte) number.intValue();
		st.putByte(bit);
      return true;
	} //putByteStandard
//----------------------------------------------------------------------------
   public boolean putBytePlStream(Stream st,PlObject Byte)
   {
      // Only binary streams accept bytes. The value must be a PlInt and is narrowed to its low
      // eight bits as in putByteStandard.
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "text")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      PlBinaryOutputStream pls = (PlBinaryOutputStream) stream;
		PlUVar variable = (PlUVar)Byte;
      if(!(variable.contents() instanceof PlInt))
      {
         StandardErr.println("type_error(integer,Code)");
         return false;
      }
		PlInt number = (PlInt)variable.contents();
		byte bit = (byte)number.intValue();
      try
      {
         pls.PutByte(bit);    
         return true;
      }
      catch (IOException e)
      {
         StandardErr.println("Error al escribir en el  archivo ");
         return false;
      }
   } //putBytePlStream       
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado nl(Stream)
//----------------------------------------------------------------------------
   public boolean nl(PlObject Stream1)
   {
      // Same stream checks and dispatch as putChar, with no value argument.
      Stream st = GetStreamOut(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "input")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      if(st instanceof StandardOut)
	   {
		   return nlStandard(st);
	   }
	   return nlPlStream(st);

   } //nl
//----------------------------------------------------------------------------
   public boolean nlStandard(Stream stream)
	{
		// Standard output always succeeds here.
		StandardOut st = (StandardOut)stream;
      st.nl();
      return true;
	} //nlStandard
//----------------------------------------------------------------------------
   public boolean nlPlStream(Stream st)
   {
      // A binary stream is refused. The same end-of-stream check as the other writes runs before
      // Nl, whose IOException fails with a message.
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "binary")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      PlTextOutputStream pls = (PlTextOutputStream) stream;
      try
      {
         pls.Nl();    
         return true;
      }
      catch (IOException e)
      {
         StandardErr.println("Error al escribir en el  archivo ");
         return false;
      }
   } //NlPlStream
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado set_stream_position(Stream,Position)
//----------------------------------------------------------------------------
   public boolean setStreamPosition(PlObject Stream,PlObject Position)
   {
      // The stream is resolved from input first, then output, and standard streams are refused.
      // Unlike atEndOfStream, the stream must also still be on its stack.
      Stream str = GetStreamIn(Stream);
      if(str==null) str = GetStreamOut(Stream);
      if(str==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      if( ! (str instanceof PlStream) )
	   {
		   StandardErr.println("No se implementa este método para la entrada salida estándar.");
		   return false;
	   }
      PlStream st = (PlStream)str;
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      // Position must be bound to a PlInt.
      PlUVar variable = (PlUVar)Position;
      if(!(variable.contents() instanceof PlInt))
      {
         StandardErr.println("type_error(integer,Position)");
         return false;
      }
		PlInt number = (PlInt)variable.contents();
		int position = number.intValue();
      // A current position of -1 marks a stream that cannot be repositioned, and this is checked
      // before any move. On success the predicate's result is SetPosition's own boolean.
      int iaux;
      try
      {
         iaux = st.StreamPropertiesPosition();
      }
      catch (IOException e)
      {
         StandardErr.println("Error. No se puede obtener la posicion en el archivo");
         return false;
      }
      if(iaux==-1)
      {
         StandardErr.println("Error. No se puede posicionar en este tipo de streams");
         return false;
      }
      try
      {
         return st.SetPosition(position);
      }
      catch (IOException e)
      {
         StandardErr.println("Error al posicionarse en el archivo");
         return false;
      }
   } //setStreamPosition
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
   //Predicado stream_property(Stream,Property)
//----------------------------------------------------------------------------
   public boolean streamPName(PlObject Stream1,PlObject Property)
   {
      // The stream_property helpers look on the output stack first and then the input stack, which
      // matters only for alias atoms, since a PlJavaObj resolves the same either way. The name
      // query uses only Stream methods, so it works for standard streams too.
      Stream st = GetStreamOut(Stream1);
      if(st==null)   st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      String name = st.StreamPropertiesName();
      PlAtom atom = new PlAtom(name);
      return atom.unify(Property);
   } // streamPName
//----------------------------------------------------------------------------
   public boolean streamPMode(PlObject Stream1,PlObject Property)
   {
      Stream st = GetStreamOut(Stream1);
      if(st==null)   st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      // The mode comes back as an atom such as input or output and is unified with Property.
      String mode = st.StreamPropertiesMode();
      PlAtom atom = new PlAtom(mode);
      return atom.unify(Property); 
   } //streamPMode
//----------------------------------------------------------------------------
   public boolean streamPInput(PlObject Stream1)
   {
      Stream st = GetStreamOut(Stream1);
      if(st==null)   st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      // Succeeds exactly when the stream says it is an input stream, which makes this a test
      // rather than a unification.
      boolean baux = st.StreamPropertiesInput();
      if(baux)
      {
         return true;
      }
      else
      {
         return false;
      }
   } // streamPinput
//----------------------------------------------------------------------------
   public boolean streamPOutput(PlObject Stream1)
   {
      Stream st = GetStreamOut(Stream1);
      if(st==null)   st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      // Succeeds exactly when the stream says it is an output stream.
      boolean baux = st.StreamPropertiesOutput();
      if(baux)
      {
         return true;
      }
      else
      {
         return false;
      }
   } // streamPoutput
//----------------------------------------------------------------------------
   public boolean streamPAlias(PlObject Stream1,PlObject Property)
   {
      Stream st = GetStreamOut(Stream1);
      if(st==null)   st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      // The alias string is turned into an atom, so an alias can be matched or retrieved through
      // Property.
      String alias = st.StreamPropertiesAlias();
      PlAtom atom = new PlAtom(alias);
      return atom.unify(Property);
   } //streamPalias
//----------------------------------------------------------------------------
   public boolean streamPPosition(PlObject Stream,PlObject Property)
   {
      Stream st = GetStreamOut(Stream);
      if(st==null)   st = GetStreamIn(Stream);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      // Standard streams fail here without a message, since only a PlStream reports a position.
      if(! (st instanceof PlStream) ) return false;
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      PlStream pls = (PlStream)st;
      try
      {
         // The position is unified as an integer, and -1 comes back unchanged for streams that
         // cannot report one.
         int auxpos = pls.StreamPropertiesPosition();
         PlInt entero = new PlInt(auxpos);
		   return entero.unify(Property);
      }
      catch (IOException e)
      {
         StandardErr.println("Error en la posicion del archivo");
         return false;
      }
   } // streamPposition
//----------------------------------------------------------------------------
   public boolean streamPEndOfStream(PlObject Stream,PlObject Property)
   {
      Stream st = GetStreamOut(Stream);
      if(st==null)   st = GetStreamIn(Stream);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      // As for position, standard streams fail quietly; an IOException while computing the state
      // fails with a message.
      if(! (st instanceof PlStream) ) return false;
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      PlStream pls = (PlStream)st;
      try
      {
         String end = pls.StreamPropertiesEndOfStream();
         PlAtom atom = new PlAtom(end);
		   return atom.unify(Property);
      }
      catch (IOException e)
      {
         StandardErr.println("Error en la posicion del archivo");
         return false;
      }
   } // streamPEndOfStream
//----------------------------------------------------------------------------
   public boolean streamPEofAction(PlObject Stream,PlObject Property)
   {
      Stream st = GetStreamOut(Stream);
      if(st==null)   st = GetStreamIn(Stream);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      // Standard streams fail quietly; the eof_action value can be read without an IOException.
      if(! (st instanceof PlStream) ) return false;
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      PlStream pls = (PlStream)st;
      String eof = pls.StreamPropertiesEofAction();
      PlAtom atom = new PlAtom(eof);
      return atom.unify(Property);
   } // streamPEofAction
//----------------------------------------------------------------------------
   public boolean streamPReposition(PlObject Stream,PlObject Property)
   {
      Stream st = GetStreamOut(Stream);
      if(st==null)   st = GetStreamIn(Stream);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      if(! (st instanceof PlStream) ) return false;
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      PlStream pls = (PlStream)st;
      // Reports the reposition flag that openOp stored or that the stream had on its own.
      String reposition = pls.GetReposition();
      PlAtom atom = new PlAtom(reposition);
      return atom.unify(Property);
   } // streamPReposition
//----------------------------------------------------------------------------
   public boolean streamPType(PlObject Stream,PlObject Property)
   {
      Stream st = GetStreamOut(Stream);
      if(st==null)   st = GetStreamIn(Stream);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      // Standard input and output have no type here, so they fail without a message.
      if( (st instanceof StandardOut) || (st instanceof StandardIn) )
	   {
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      PlStream pls = (PlStream)st;
      String type = pls.StreamPropertiesType();
      PlAtom atom = new PlAtom(type);
      return atom.unify(Property);
   } //streamPType  
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado write_term(Stream,Term,Options)          
	//Constantes                                                                   
	//Operadores
	//Variables 
//----------------------------------------------------------------------------
public boolean writeTerm(PlObject Stream1,PlObject Term,PlObject List)
{
   String sterm;
   // The usual output-side checks run first: resolution on the output stack, presence on the
   // stack, and no input-mode stream.
   Stream st = GetStreamOut(Stream1);
   if(st==null)
	{
		StandardErr.println("domain_error(stream,Stream)");
		return false;
	}
   boolean open = OpenStream(st);
   if(!open)
   {
      StandardErr.println("existence_error(stream, Stream)");
		return false;
   }
   if(st.StreamPropertiesMode() == "input")
   {
      StandardErr.println("permission_error(input, stream, Stream)");
		return false;
   }
   // Options must be a bound list of exactly three structures, read by position as numbervars,
   // ignore_ops and quoted, for example [numbervars(true),ignore_ops(false),quoted(true)]. Only
   // the first argument of each is used, and the functor names are not compared.
   PlUVar variable = (PlUVar)List;
   if(!(variable.contents() instanceof PlList))
   {
      StandardErr.println("type_error(list,Options)");
		return false;
   }
   PlList list = (PlList)variable.contents();
   int count = list.length();
   if(count != 3)
   {
      StandardErr.println("instantation_error(partial list)");
		return false;
   }
   PlObject element;
   for(int i=0;i<3;i++)
   {
      // A bound variable stands for its value.
      element = fixArg(list.nth0(i));
      if(element instanceof  PlVar)
      {
         StandardErr.println("instantation_error(var in list)");
         return false;
      }
      if(!(element instanceof PlStruct))
      {
         StandardErr.println("instantation_error(write_options)");
         return false;
      }   
   }
   variable = (PlUVar)Term;
   // Atoms and numbers get past this check too; atoms go to writeAtom below, numbers are written
   // as their text, while other structures go to writeTermArgs.
   if( !(variable.contents() instanceof PlStruct) )
   {
      StandardErr.println("instantation_error(term)");
		return false;
   }
   PlStruct term = (PlStruct) variable.contents();
   PlStructArgs psaaux;
   // The loop above only checked the options, so each one goes through fixArg again here before
   // its first argument is read. The three values are interned for the == tests in writeAtom and
   // writeTermArgs.
   psaaux = (PlStructArgs) fixArg(list.nth0(0));
   element = psaaux.arg(0);
   String numbervars = element.toString().intern();
   psaaux = (PlStructArgs) fixArg(list.nth0(1));
   element = psaaux.arg(0);
   String ignore_ops = element.toString().intern();
   psaaux = (PlStructArgs) fixArg(list.nth0(2));
   element = psaaux.arg(0);
   String quoted = element.toString().intern();
   sterm = "";
   // An atom is written as its name or quoted form, and a number as its toString, both without a
   // closing period; any other structure goes to writeTermArgs, which adds the period.
   if(term instanceof PlAtom)
   {
      sterm = writeAtom(term,quoted);
   }
   else if(term instanceof PlNumber)
   {
      sterm = term.toString();
   }
   else
   {
      sterm = writeTermArgs(term,numbervars,quoted,ignore_ops); 
   }
   // null comes only from ignoreOps, when an operator functor has the wrong number of arguments.
   if(sterm==null)
   {
      StandardErr.println("Termino con número de argumentos erróneo");
		return false;
   }
   // Standard output gets the text directly; any other stream goes through the text-stream checks
   // in writeTermPlStream.
   if(st instanceof StandardOut)
	{
		return writeTermStandard(st,sterm);
	}
	return writeTermPlStream(st,sterm);        
}//writeTerm                    
//----------------------------------------------------------------------------
//Pruebas auxiliares del predicado writeTerm
//----------------------------------------------------------------------------
public String writeAtom(PlStruct pls,String q)
{
   // Quoting happens only when q is exactly "true"; any other value writes the plain name.
   PlAtom atom = (PlAtom)pls;
   String aux;
   if(q=="true")
   {
      aux = atom.quoted();
   }
   else
   {
      aux = atom.name();
   }
   return aux;
}
//----------------------------------------------------------------------------
public String writeTermArgs(PlStruct pls,String n,String q,String i)
{
   // Each step works on the result of the one before: numbervars first, then quoting, then
   // operator layout. Only "true" or "false" for ignore_ops produces text. Any other value leaves
   // sterm empty, so only the period is written.
   PlStructArgs term = (PlStructArgs)pls;
   String sterm = "";
   if(n == "true") term = numberVars(term);
   if(q == "true") term = quoted(term);
   if(i == "true") sterm = ignoreOps(term);
   if(sterm==null) return null;
   if(i == "false") sterm = term.toStringC();
   // The period is appended to every compound term written this way.
   sterm = sterm.concat(new Character('.').toString());
   return sterm;
}// writeTermArgs
//----------------------------------------------------------------------------
   public boolean writeTermStandard(Stream stream,String sterm)
	{
		// Standard output always succeeds.
		StandardOut st = (StandardOut)stream;
      st.writeTerm(sterm);
      return true;
	} //writeTermStandard
//----------------------------------------------------------------------------
   public boolean writeTermPlStream(Stream st,String sterm)
   {
      // Same text and end-of-stream checks as the put helpers, then WriteTerm writes the whole
      // string at once.
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "binary")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return false;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return false;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return false;
      }
      PlTextOutputStream pls = (PlTextOutputStream) stream;
      try
      {
         pls.WriteTerm(sterm);    
         return true;
      }
      catch (IOException e)
      {
         StandardErr.println("Error al escribir en el archivo");
         return false;
      }
   } //writeTermPlStream
//----------------------------------------------------------------------------
//Pruebas auxiliares del predicado writeTermArgs
//----------------------------------------------------------------------------
protected String ignoreOps(PlStructArgs term)
{
   // The functor is looked up in this.operators. Infix types need arity 2 and give "L op R" with
   // single spaces and no parentheses; prefix fx and fy need arity 1 and give "op A". Arguments
   // that are PlStructArgs are laid out the same way, recursively. If the table held - as yfx,
   // -(-(a,b),c) would give "a - b - c". An arity mismatch on the term passed in returns null.
   String name = term.functor();
   PlOp plop = this.operators.get(name);
   if(plop !=null) 
   {
      String type = plop.typeText();
      if(type == "xfx" || type == "xfy" || type == "yfx")
      {
         if( term.arity() != 2 ) return null;
         PlObject arg1 = term.arg(0);
         PlObject arg2 = term.arg(1);
         String sarg1;
         String sarg2;
         PlStructArgs aux;
         if( arg1 instanceof PlStructArgs)
         {
            aux = (PlStructArgs)arg1;
            sarg1 = ignoreOps(aux);
         } 
         else sarg1 = arg1.toString();
         if( arg2 instanceof PlStructArgs)
         {
            aux = (PlStructArgs)arg2;
            sarg2 = ignoreOps(aux);
         } 
         else sarg2 = arg2.toString();
         return new StringBuffer().append(sarg1).append(" ").append(name).append(" ").append(sarg2).toString();
      }
      else if(type == "fy" || type == "fx")
      {
         if(term.arity() != 1) return null;
         PlObject arg1 = term.arg(0);
         String sarg1;
         PlStructArgs aux;
         if(arg1 instanceof PlStructArgs)
         {
            aux = (PlStructArgs)arg1;
            sarg1 = ignoreOps(aux);
         }
         else sarg1 = arg1.toString();
         return new StringBuffer().append(name).append(" ").append(sarg1).toString();
      }
   }
   // A non-operator functor, or an operator type not handled above such as a postfix one, falls
   // back to toStringC.
   return term.toStringC();
}//ignoreOps
//----------------------------------------------------------------------------
protected PlStructArgs quoted(PlStructArgs term)
{
   // Only non-operator functors are rewritten: a new structure is built whose functor is wrapped
   // in single quotes, so hola becomes 'hola'. Its atom arguments are replaced by atoms named with
   // their quoted text, and compound arguments are rewritten recursively. An operator functor
   // returns the term unchanged, arguments included.
   int i = term.arity();
   int index = 0;
   String aux = term.functor();
   PlOp plop = this.operators.get(aux);
   //Probar si entra directamente con "Hola()" o "____()" 
   if(plop==null)
   {
      aux = new StringBuffer().append("'").append(aux).append("'").toString();
      PlStructArgs termaux = new PlStructArgs(aux,i);
      while(index < i)
      {
         termaux.setArg(index,term.arg(index));
         if(term.arg(index) instanceof PlAtom)
         {
            PlAtom atomo = (PlAtom)term.arg(index);
            aux = atomo.quoted();
            atomo = new PlAtom(aux);
            termaux.setArg(index,atomo);
         }
         if(term.arg(index) instanceof PlStructArgs)
         {
            PlStructArgs termarg = (PlStructArgs)term.arg(index);
            termarg = quoted(termarg);
            termaux.setArg(index,termarg);
         }
         index++;
      }
      return termaux;
   }
   return term;
}// quoted
//----------------------------------------------------------------------------
protected PlStructArgs numberVars(PlStructArgs term)
{
   int i = term.arity();
   int index = 0;
   PlStructArgs termaux;
   PlInt j;
   PlAtom atomo;
   String aux;
   // Rewrites the arguments of a copy through setArg, so the caller's term is left as it is. Only
   // direct '$VAR'(N) arguments, or variables bound to one, are replaced, and N must be a PlInt.
   term = new PlStructArgs(term.functor(), term.args().clone(), term.variables());
   // Example: f('$VAR'(0), '$VAR'(27)) becomes f(A, B1). Only arguments one level down are
   // rewritten, the '$VAR' functor is matched with ==, and its first argument is cast to PlInt.
   while(index < i)
   {
      if(fixArg(term.arg(index)) instanceof PlStructArgs)
      {
         termaux = (PlStructArgs)fixArg(term.arg(index));
         if(termaux.functor() == "$VAR")
         {
            j = (PlInt) termaux.arg(0);
            Integer in = new Integer(j.intValue());
            aux = getStringVar(in);
            atomo = new PlAtom(aux);      //Crear una variable atomica
            term.setArg(index,atomo);     //Poner la variable en efecto 
         }
      }
      index++;
   }
   return term;
}// numberVars
//----------------------------------------------------------------------------
protected String getStringVar(Integer integer)
{
   // The letter is i mod 26 counted from 'A', which is 65 in Unicode, and the quotient is appended
   // when it is not zero: 0 gives A, 25 gives Z, 26 gives A1, 53 gives B2.
   int i = integer.intValue(); 
   int resto = i%26;
   int valor = i/26;
   resto = resto+65;
   char letter = (char)resto;
   Integer val = new Integer(valor);
   Character c = new Character(letter);
   String Char = c.toString();  
   String Val = val.toString();    
   if(valor!=0)  Char = Char.concat(Val);
   return Char;
}
//----------------------------------------------------------------------------
protected void readOptionsList(PlStruct term,PlObject V,PlObject S,PlObject N)
{
   // Only direct arguments are scanned, from last to first, and each PlVar is prepended, so
   // Variables keeps argument order: f(X,a,Y) gives [X,Y] and nrovar 2. Variables inside nested
   // structures are not collected.
   int arity = term.arity();
   PlObject vari;
   int nrovar = 0;
   int index = arity -1;
   PlList Variables = new PlList();
   PlUVar[] objects = new PlUVar[0];
   while(index>=0)
   {
      vari = term.arg(index);
      if(vari instanceof PlVar)
      {
         Variables = new PlList(vari,Variables,objects);
         nrovar++;
      }
      index--;
   }
   PlList listaux = Variables;
   PlList Var_Names = new PlList();
   PlList Singletons = new PlList();
   String functor = "named_atom";
   PlAtom atomo;
   PlStructArgs psa;
   String saux;
   index=0;
   // The second pass walks Variables front to back and builds named_atom(Var, Atom) pairs, where
   // Atom's name is the variable's printed text. Prepending reverses them, so for f(X,a,Y)
   // Var_Names starts with Y's pair. Singletons takes each pair unless findArgs reports it is
   // already there.
   while(index<nrovar)
   {
      vari = listaux.car();
      saux = vari.toString();
      atomo = new PlAtom(saux);
      psa = new PlStructArgs(functor,vari,atomo,objects);
      Var_Names = new PlList(psa,Var_Names,objects);
      if(!Singletons.findArgs(psa))
      {
         Singletons = new PlList(psa,Singletons,objects);
      }
      listaux = (PlList)listaux.cdr();
      index++;
   }
   // The three lists are unified with the given terms, and the results of these unifications are
   // not checked.
   Variables.unify(V);
   Singletons.unify(S); 
   Var_Names.unify(N);
}//readOptionsList
//----------------------------------------------------------------------------

//----------------------------------------------------------------------------
	//Predicado read_term(Stream,Term,Options)
//----------------------------------------------------------------------------
   public boolean readTerm(PlObject Stream1,PlObject Term,PlObject Options)
   {
      PlStruct termino;
      // Same input-side checks as getChar; the term is then read by the standard or the PlStream
      // helper.
      Stream st = GetStreamIn(Stream1);
      if(st==null)
	   {
		   StandardErr.println("domain_error(stream,Stream)");
		   return false;
	   }
      boolean open = OpenStream(st);
      if(!open)
      {
         StandardErr.println("existence_error(stream, Stream)");
		   return false;
      }
      if(st.StreamPropertiesMode() == "output")
      {
         StandardErr.println("permission_error(input, stream, Stream)");
		   return false;
      }
      if(st instanceof StandardIn)
	   {
         termino = readTermStandard(st);
      }
      else
      {
		   termino = readTermPlStream(st);
      }
      // null covers a parse error, a binary stream, reading past the end with eof_action error,
      // and read errors alike, all with this one message.
      if(termino==null)
      {
         StandardErr.println("Error en la lectura del termino/ El termino no es correcto");
		   return false;
      }
      // A clause or a list read from the stream is refused; only other structures reach
      // unification.
      if(termino instanceof PlClause)
      {
         StandardErr.println("instantation_error(term,clause)");
		   return false;
      }
      if(termino instanceof PlList)
      {
         StandardErr.println("instantation_error(term,list)");
		   return false;
      }
      // The parser gives the term's variables as placeholders; they become variables of the engine.
      if(termino instanceof PlStructArgs) termino = ((PlStructArgs)termino).unFreeze(plEngine.variables());
      // The options are computed only when Options is not already bound to a list. A list given by
      // the caller is left as it is.
      PlUVar optionsVar = (PlUVar)Options;
      if( !(optionsVar.contents() instanceof PlList) )
      {
         PlVarTable table = new PlVarTable();
         PlUVar varList = new PlUVar(table);
         PlUVar singletonList = new PlUVar(table);
         PlUVar nameList = new PlUVar(table);
         readOptionsList(termino,varList,singletonList,nameList);
         PlUVar[] vars = new PlUVar[0];
         PlList lisaux1 = (PlList)varList.contents();
         PlList lisaux2 = (PlList)singletonList.contents();
         PlList lisaux3 = (PlList)nameList.contents();
         // Builds Options as a cell whose head is itself a cell (head: the variables list, tail:
         // the singletons list) and whose tail is the variable-names list. The result of unifying
         // Options is ignored; only Term's unification decides success.
         lisaux1 = new PlList(lisaux1,lisaux2,vars);
         lisaux2 = new PlList(lisaux1,lisaux3,vars);
         Options.unify(lisaux2);
      }
      return Term.unify(termino);
   }//readTerm
//----------------------------------------------------------------------------
//Pruebas auxiliares del predicado readTerm
//----------------------------------------------------------------------------
   public PlStruct readTermStandard(Stream stream)
	{
		// The text read from standard input is parsed with a fresh PlOpTable, not this.operators,
		// and a PlException gives null.
		StandardIn st = (StandardIn)stream;
      String sterm = st.readTerm();
      PlOpTable table = new PlOpTable();
      PlParser parser = new PlParser(table);
      try
      {
         return (PlStruct)parser.query(sterm);
      }
      catch(PlException pl)
      {
         return null;
      }
	} //readTermStandard
//----------------------------------------------------------------------------
   public PlStruct readTermPlStream(Stream st)
   {
      // Same text and end-of-stream checks as getCharPlStream. The text from ReadTerm is then
      // parsed with a fresh operator table, and an IOException or PlException gives null.
      PlStream stream = (PlStream)st;
      if(stream.StreamPropertiesType() == "binary")
      {
         StandardErr.println("permission_error(input, binary_stream, Stream)");
		   return null;
      }
      String end = new String();
      String eof = new String();
      try
      {
         end = stream.StreamPropertiesEndOfStream();
         eof = stream.StreamPropertiesEofAction();    
      }
      catch (IOException e)
      {
         StandardErr.println("Error en las propiedades del archivo");
         return null;
      }
      if(end=="past" && eof=="error")
      {
         StandardErr.println("permission_error(input, past_end_of_stream, Stream)");
         return null;
      }
      PlTextInputStream pls = (PlTextInputStream) stream;
		String sterm;
      try
      {
         sterm = pls.ReadTerm();
      }
      catch (IOException e)
      {
         StandardErr.println("Error al leer del archivo / Fin del archivo");
         return null;
      }
      PlOpTable table = new PlOpTable();
      PlParser parser = new PlParser(table);
      try
      {
         return (PlStruct)parser.query(sterm);
      }
      catch(PlException pl)
      {
         return null;
      }
   }//readTermPlStream
//----------------------------------------------------------------------------
   //Otros predicados
//----------------------------------------------------------------------------
public boolean getStreams(PlObject st,PlObject st2)
{
   // Unifies st2 with the stream just below st on its stack, the one that was current before it.
   // For stack [stin, A, B] of size 3, B is found at 1 from the top, so element becomes 2,
   // position 3-2 = 1 and the result is A. For stin, search returns 3, which equals the size, and
   // the call fails since nothing lies below. Identical arguments succeed at once.
   if(st.equals(st2)) return true;
   Stream pst2 = null;
   int psize,element,position;
   Stream pst = GetStreamIn(st);
   if(pst==null) pst = GetStreamOut(st);
   // An unknown alias or a term that is no stream fails.
   if(pst==null) return false;
   if(pst.StreamPropertiesMode()=="output")
   {
      psize = this.StackOut.size();
     	element = this.StackOut.search(pst);
      if(element==psize) return false;
      element++;
      position = psize - element;
      pst2 = (Stream)this.StackOut.elementAt(position);
   }
   if(pst.StreamPropertiesMode()=="input")
   {
      psize = this.StackIn.size();
     	element = this.StackIn.search(pst);
      if(element==psize) return false;
      element++;
      position = psize - element;
      pst2 = (Stream)this.StackIn.elementAt(position);
   }
   PlJavaObj pjo = new PlJavaObj(pst2);
   return pjo.unify(st2);
}
//----------------------------------------------------------------------------
	//AUXILIARES
//----------------------------------------------------------------------------
   protected Stream GetStreamIn(PlObject Stream1)
   {
      // Stream1 must be a PlUVar. A PlJavaObj gives the stream it wraps, even one no longer on any
      // stack; an atom is an alias searched only on the input stack. Any other content gives null,
      // which callers report as domain_error.
      Stream st = null;
      PlUVar variable = (PlUVar)Stream1;
      //Si es un JavaObj
      if(variable.contents() instanceof PlJavaObj)
      {
         PlJavaObj pjoaux = (PlJavaObj) variable.contents();
		   st = (Stream) pjoaux.reference();
      }
      //Si es un atomo(alias) 
      if (variable.contents() instanceof PlAtom)
	   {
		   PlAtom atomo = (PlAtom) variable.contents();
		   String alias = atomo.name();
		   //Buscarlo en la Stack
		   st = ObtainStream(alias,StackIn);
      }
      return st;
   } // GetStreamIn
//----------------------------------------------------------------------------
   protected Stream GetStreamOut(PlObject Stream1)
   {
      // Mirror of GetStreamIn; an alias is searched only on the output stack.
      Stream st = null;
      PlUVar variable = (PlUVar)Stream1;
      //Si es un JavaObj
      if(variable.contents() instanceof PlJavaObj)
      {
         PlJavaObj pjoaux = (PlJavaObj) variable.contents();
		   st = (Stream) pjoaux.reference();
      }
      //Si es un atomo(alias) 
	   if (variable.contents() instanceof PlAtom)
	   {
		   PlAtom atomo = (PlAtom) variable.contents();
		   String alias = atomo.name();
		   //Buscarlo en la Stack
		   st = ObtainStream(alias,StackOut);
      }
      return st;
   } // GetStreamOut
//----------------------------------------------------------------------------
   protected boolean OpenStream(Stream stream)
   {
      // A stream counts as open only while it is on the stack matching its mode, and any mode
      // other than "output" searches the input stack. After close removes a stream, a PlJavaObj
      // that still wraps it gets existence_error.
      String mode = stream.StreamPropertiesMode();
      int i;
      if(mode == "output")
      {
      	i = this.StackOut.search(stream);
      }
      else
      {
         i = this.StackIn.search(stream);
      }
      if(i!=-1)
      {
      	return true;
      }
      else
      {
         return false;
      }
   } // OpenStream
//----------------------------------------------------------------------------
	//Predicado print(Objeto)
//----------------------------------------------------------------------------
   public boolean print(PlObject plo)
   {
      // Writes the term's text and a newline through StandardOut.println, whatever stream is
      // current, and always succeeds.
      String aux = plo.toString();   
      StandardOut.println(aux);
		return true;
   } // print
//----------------------------------------------------------------------------
	//AUXILIAR
//----------------------------------------------------------------------------
protected boolean SearchAlias(String Alias,Stack s)
{
   // Scans from the bottom of the stack upward and compares aliases with equals, so the alias need
   // not be interned.
   int i = s.size();
   for(int index=0;index<i;index++)
   {
      Stream pls = (Stream)s.elementAt(index);
      String aux = pls.StreamPropertiesAlias();
      if(aux.equals(Alias))
         return true;     
   }
   return false;
}// SearchAlias

protected Stream ObtainStream(String Alias,Stack s)
{
   // Returns the first match from the bottom, so if two streams shared an alias the older one
   // would win; open and create check UsedAlias to avoid that.
   int i = s.size();
   for(int index=0;index<i;index++)
   {
      Stream pls = (Stream)s.elementAt(index);
      String aux = pls.StreamPropertiesAlias();
      if(aux.equals(Alias)) return pls;     
   }
   return null;
}//ObtainStream

protected Stream ObtainAndRemoveStream(Stream st,Stack s)
{
  	// Example: stack [stin, A, B], size 3, search(A) is 2, so position is 3-2 = 1, which is A's
  	// index counted from the bottom.
  	int i = s.search(st);            //Cuando lo encuentra, devuelve la posicion desde la punta del stack
   int psize = s.size();
   if(i==-1) return null;        //No lo encontro
   int position = psize-i;      //Uno es el elemento al que apunta la punta de la pila y el resto se va alejando de la punta
   Stream pls = (Stream) s.elementAt(position);
   s.removeElementAt(position);  //Lo borro de la pila
   return pls;                   //Devuelvo el streaming
}

protected Stream ObtainAndRemoveStreamA(String Alias,Stack s)
{
   // Alias lookup followed by removal; an unknown alias gives null and leaves the stack as it was.
   Stream pls = ObtainStream(Alias,s);
   if(pls==null) return pls;
   return ObtainAndRemoveStream(pls,s);
}// ObtainAndRemoveStreamA

protected boolean UsedAlias(String Alias)
{
   // True when any stream on either stack already carries this alias; the input stack is searched
   // first.
   boolean baux;
   baux = SearchAlias(Alias,this.StackIn);
   if(baux) return true;        //si la encontro alias
   baux = SearchAlias(Alias,this.StackOut);  //Si llega aca es porque no lo encontro en In y lo busco en Out
   return baux;
}
//----------------------------------------------------------------------------
}
